/*
 * Handles the reply to an order-detail request. It shows a loading dialog while the request runs,
 * then either stores the order on OrderDetailActivity and draws it, or passes the error to
 * ErrorInfo.
 */
package com.zaltevel.accountant369.ui.order;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.OrderInfo;

class OrderDetailHandler extends Handler {

				final OrderDetailActivity activity;

				OrderDetailHandler(OrderDetailActivity orderdetailactivity) {
								super();
								activity = orderdetailactivity;
				}

				@Override
				public void handleMessage(Message msg) {
								switch (msg.what) {
								case R.id.doGetting:
												DialogUtils.showLoadingDialog(activity, R.string.loading);
												break;

								case R.id.doSuccess:
												DialogUtils.dismissLoadingDialog();
												if (msg.obj != null) {
																activity.orderResult = ((OrderInfo) msg.obj).result;
																// Any delivered order marks the result changed, so
																// MyOrderActivity will copy its state back.
																activity.resultCode = OrderDetailActivity.RESULT_CHANGED;
												}
												// Called even without an order. fillOrder does
												// nothing while orderResult is null.
												activity.fillOrder();
												break;

								case R.id.doError:
												DialogUtils.dismissLoadingDialog();
												((ErrorInfo) msg.obj).processErrorCode(activity);
												break;
								}
								super.handleMessage(msg);
				}
}
