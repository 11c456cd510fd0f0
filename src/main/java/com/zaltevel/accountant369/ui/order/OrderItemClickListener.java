/*
 * Opens the goods detail screen for a tapped row in OrderDetailActivity's goods list, passing the
 * chosen goods item as an extra.
 */
package com.zaltevel.accountant369.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.GoodsInfo;
import com.zaltevel.accountant369.ui.shop.GoodInformationActivity;

class OrderItemClickListener implements AdapterView.OnItemClickListener {

				final OrderDetailActivity activity;

				OrderItemClickListener(OrderDetailActivity orderdetailactivity) {
								super();
								activity = orderdetailactivity;
				}

				@Override
				public void onItemClick(AdapterView<?> adapterview, View view,
												int position, long id) {
								// Logs every tap at error level with the position and the whole
								// items list. It reads orderResult.items, so it needs a loaded
								// order.
								LogUtil.error(OrderDetailActivity.TAG, (new StringBuilder())
												.append("position: ").append(position)
												.append(" items: ")
												.append(activity.orderResult.items.toString())
												.toString());
								// position 0 is the list header
								if (position > 0) {
												// The header shifts rows by one, so position 1 maps
												// to items.get(0).
												GoodsInfo.Item item = activity.orderResult.items
																.get(position - 1);
												Intent intent = new Intent();
												intent.setClass(activity,
																GoodInformationActivity.class);
												intent.putExtra(AppConfig.goodInfoKey, item);
												activity.startActivity(intent);
								}
				}
}
