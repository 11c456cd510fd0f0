/*
 * Binds the goods being paid for on the settlement page, one row per item showing its name, a
 * fixed quantity and its discounted price. Rows are recycled through convertView. getItem,
 * getItemId and getCount read straight from the list passed to the constructor, which the adapter
 * holds by reference.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.GoodsInfo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 
 * 购买商品页面（购买结算页面）商品列表item适配
 * 
 */
public class SettlementGoodsAdapter extends BaseAdapter {
	public static String TAG = "AdapterSettlementGoods";
	LayoutInflater inflater;
	int count;
	List<GoodsInfo.Item> items;
	private Context context;

	public SettlementGoodsAdapter(Context context, List<GoodsInfo.Item> arrayList) {
		items = arrayList;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_settlement_goods_item, null);
		}
		TextView goodsTitle = (TextView) convertView.findViewById(R.id.tv_goods_title);
		TextView goodsSum = (TextView) convertView.findViewById(R.id.tv_goods_sum);
		TextView goodsPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
		try {
			GoodsInfo.Item itemdata = items.get(position);
			DecimalFormat df = new DecimalFormat("0.00");// 格式化保留两位小数
			goodsTitle.setText(itemdata.itemName);
			// Every row shows X1, whatever the item.
			goodsSum.setText("X1");
			// Prints two decimals through the pattern 0.00; for example, 12.5 gives ¥ 12.50 and 8
			// gives ¥ 8.00.
			goodsPrice.setText("¥ " + df.format(itemdata.discountPrice));
		} catch (Exception e) {
			// A failure while binding is logged, and a recycled row may keep some of its old
			// texts.
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

}
