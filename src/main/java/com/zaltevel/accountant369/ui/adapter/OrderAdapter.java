/*
 * List adapter that draws one row per order, showing the first item's name, the order id, the
 * creation date and the payment state. Unpaid orders get a pay button whose PayClickListener
 * carries that row's order to the settlement screen.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.OrderInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
	List<OrderInfo.Result> orders;
	private LayoutInflater inflater;
	Context context;

	public OrderAdapter(Context context, List<OrderInfo.Result> orders) {
		super();
		this.context = context;
		this.orders = orders;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The order list must not be null.
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.adapter_my_order, null);
		}

		// Row views are looked up on every bind because no holder is cached in the row's tag.
		OrderInfo.Result result = orders.get(position);

		TextView name = (TextView) view.findViewById(R.id.tv_item_name);
		TextView orderId = (TextView) view.findViewById(R.id.tv_order_id);
		TextView orderTime = (TextView) view.findViewById(R.id.tv_order_time);
		TextView ispayed = (TextView) view.findViewById(R.id.tv_ispayed);
		TextView gotoPay = (TextView) view.findViewById(R.id.tv_go_pay);

		// Each order needs at least one item, or get(0) throws.
		name.setText(result.items.get(0).itemName + "...");
		orderId.setText("订单号：" + result.orderId);
		orderTime.setText("下单时间："
				+ new SimpleDateFormat("yyyy-MM-dd").format(new Date(result.createTime)));
		// State "p" or "n" is matched in any case; any other state, including null, shows as
		// cancelled.
		if ("p".equalsIgnoreCase(result.state)) {
			ispayed.setText("已支付");
			gotoPay.setVisibility(View.GONE);
		} else if ("n".equalsIgnoreCase(result.state)) {
			ispayed.setText("");
			gotoPay.setVisibility(View.VISIBLE);
			// A new listener is set on each bind, so a recycled row's button always carries the
			// order now shown.
			gotoPay.setOnClickListener(new PayClickListener(this, result));
		} else {
			ispayed.setText("已取消");

			gotoPay.setVisibility(View.GONE);
		}

		return view;
	}


}
