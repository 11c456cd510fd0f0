/*
 * Confirmation dialog for cancelling the order shown in OrderDetailActivity. On confirm it sends a
 * cancel request for that one order and routes the reply to the activity's cancelHandler.
 */
package com.zaltevel.accountant369.ui.order;

import android.app.Activity;

import app.api.OrderRequest;

import com.zaltevel.acc369.R;

import dialog.TwoButtonTipDialog;

import java.util.ArrayList;

class CancelOrderDialog extends TwoButtonTipDialog {

				final OrderDetailActivity activity;

				CancelOrderDialog(OrderDetailActivity orderdetailactivity,
												Activity activity1) {
								super(activity1);
								activity = orderdetailactivity;
				}

				@Override
				public void onConfirm() {
								// cancelOrders takes a list, so the single order id is wrapped in
								// a one-element list.
								ArrayList<String> arraylist = new ArrayList<String>();
								arraylist.add(activity.orderId);
								OrderRequest.getInstance().cancelOrders(activity,
																activity.cancelHandler, arraylist);
								dialog.dismiss();
				}

				@Override
				public void setupContent() {
								contentView.setText(R.string.order_dialog_content);
				}
}
