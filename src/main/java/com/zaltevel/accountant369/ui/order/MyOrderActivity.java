/*
 * Lists the user's orders in a pull-to-refresh list. Pages are fetched through OrderRequest, and
 * OrderListHandler fills the shared orders list with each reply and stores the server's total in
 * pageIndex. Tapping an order opens OrderDetailActivity with the row position as request code, and
 * the pay state it returns is written back into that row.
 */
package com.zaltevel.accountant369.ui.order;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.OrderRequest;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.adapter.OrderAdapter;
import com.zaltevel.accountant369.ui.common.BaseListViewActivity;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.OrderInfo;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseListViewActivity {
	public static final String TAG = "MyOrderActivity";
	List<OrderInfo.Result> orders = new ArrayList<OrderInfo.Result>();
	private ImageView topLeftIcon;
	Handler dataHandler = new OrderListHandler(this);

	@Override
	public void onListReady() {
		TextView orderText = (TextView) findViewById(R.id.tv_order_guid);
		orderText.setVisibility(View.VISIBLE);

		topLeftIcon = (ImageView) findViewById(R.id.menu_top_left);
		topLeftIcon.setOnClickListener(new BackClickListener(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After this screen finishes, MainActivity is opened, so leaving the order list by back
		// lands on the main screen.
		startActivity(new Intent(this, MainActivity.class));
	}

	@Override
	public BaseAdapter createAdapter() {
		adapter = new OrderAdapter(this, orders);
		return adapter;
	}

	@Override
	public void loadData(String key) {
		// Always requests page 1. OrderListHandler replaces the list rather than appending unless
		// it is in pull-up mode.
		OrderRequest.getInstance().getOrderPage(this, dataHandler, 1, 15);
	}

	@Override
	public void loadMore() {
		// pageIndex holds the total number of orders reported by the server
		if (pageIndex <= 0 || pageIndex <= orders.size()) {
			DialogUtils.showToast(this, "无更多的数据...");
			refreshComplete();
			return;
		}

		// Pages are 1-based. With pageSize 15 and 20 orders loaded, 20 / 15 + 1 = 2 requests page
		// 2.
		int nextPage = orders.size() / pageSize + 1;
		if (nextPage < 1) {
			nextPage = 1;
		}
		OrderRequest.getInstance().getOrderPage(this, dataHandler, nextPage, 15);
	}

	@Override
	public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
		OrderInfo.Result order = orders.get(position);
		Intent intent = new Intent(this, OrderDetailActivity.class);
		intent.putExtra(AppConfig.orderIdKey, order.orderId);
		startActivityForResult(intent, position);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != OrderDetailActivity.RESULT_UNCHANGED) {
			// a missing state extra becomes the text "null" here
			String newState = "" + data.getStringExtra(AppConfig.payStateKey);
			if (!"null".equals(newState)) {
				// requestCode is the row position passed in onItemClicked, so the state lands on
				// the order that was opened.
				orders.get(requestCode).state = newState;
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void applySkin() {
	}
}
