/*
 * Handles replies to order-page requests for MyOrderActivity. It ends the pull-to-refresh
 * animation and shows or hides the loading dialog. On success it stores the server total in
 * pageIndex and merges the page into the shared orders list before refreshing the adapter.
 */
package com.zaltevel.accountant369.ui.order;

import android.os.Handler;
import android.os.Message;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.OrderPageInfo;

class OrderListHandler extends Handler {

				final MyOrderActivity activity;

				OrderListHandler(MyOrderActivity myorderactivity) {
								super();
								activity = myorderactivity;
				}

				@Override
				public void handleMessage(Message msg) {
								// Runs for every message, including doGetting, before the message
								// kind is examined.
								activity.refreshComplete();
								switch (msg.what) {
								case R.id.doGetting:
												DialogUtils.showLoadingDialog(
																activity,
																R.string.loading);
												break;

								case R.id.doSuccess:
												DialogUtils.dismissLoadingDialog();
												OrderPageInfo orderPageInfo = (OrderPageInfo) msg.obj;
												// loadMore compares this total with orders.size() to
												// decide whether more pages exist. For example, a
												// total of 40 with 30 loaded leaves one more page.
												activity.pageIndex = orderPageInfo.result.total;
												PullToRefreshBase.Mode mode = activity.listView
																.getCurrentMode();
												LogUtil.debug(MyOrderActivity.TAG,
																(new StringBuilder())
																				.append("mode:")
																				.append(mode)
																				.append(" total:")
																				.append(activity.pageIndex)
																				.append(" size:")
																				.append(activity.orders
																								.size())
																				.toString());
												// loading more appends, any other refresh replaces the list
												if (mode != PullToRefreshBase.Mode.PULL_UP_TO_REFRESH) {
																activity.orders.clear();
												}
												// A null page list leaves orders as it is after the
												// optional clear, so a refresh that returns no list
												// empties the screen.
												if (orderPageInfo.result.list != null) {
																activity.orders
																				.addAll(orderPageInfo.result.list);
												}
												activity.adapter
																.notifyDataSetChanged();
												break;

								case R.id.doError:
												DialogUtils.dismissLoadingDialog();
												((ErrorInfo) msg.obj)
																.processErrorCode(activity);
												break;
								}
								super.handleMessage(msg);
				}
}
