/*
 * Handles the reply to a cancel-order request for OrderDetailActivity. A confirmed cancellation
 * reloads the order, a refused one shows a toast, and an error is passed to ErrorInfo.
 */
package com.zaltevel.accountant369.ui.order;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.StateInfo;

class CancelOrderHandler extends Handler {

				final OrderDetailActivity activity;

				CancelOrderHandler(OrderDetailActivity orderdetailactivity) {
								super();
								activity = orderdetailactivity;
				}

				@Override
				public void handleMessage(Message msg) {
								switch (msg.what) {
								case R.id.doSuccess:
												StateInfo stateInfo = (StateInfo) msg.obj;
												// Reloading redraws the detail screen from the
												// server's current state. A null anywhere along the
												// reply chain counts as a failure.
												if (stateInfo != null
																&& stateInfo.result != null
																&& stateInfo.result.state) {
																activity.loadOrder();
												} else {
																// A duration of 0 is Toast.LENGTH_SHORT.
																Toast.makeText(activity,
																				R.string.cancel_failure,
																				0).show();
												}
												break;

								case R.id.doError:
												((ErrorInfo) msg.obj)
																.processErrorCode(activity);
												break;
								}
								super.handleMessage(msg);
				}
}
