/*
 * One-button tip shown after a coupon result with the paid state. onConfirm fills in its title and
 * text. Closing it opens the order list and finishes the settlement screen, which it reaches
 * through the handler's activity.
 */
package com.zaltevel.accountant369.ui.shop;

import android.app.Activity;
import android.content.Intent;

import dialog.OneButtonTipDialog;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.order.MyOrderActivity;

class CouponPaidDialog extends OneButtonTipDialog {

	final CouponResultHandler handler;

	CouponPaidDialog(CouponResultHandler handler, Activity context) {
		super(context);
		this.handler = handler;
	}

	@Override
	public void onConfirm() {
		titleView.setText(R.string.tips);
		contentView.setText(R.string.coupons_neednt_to_pay);
	}

	@Override
	public void close() {
		super.close();
		// The "title" extra carries the heading text for the order list.
		Intent intent = new Intent(handler.activity, MyOrderActivity.class);
		intent.putExtra("title",
				handler.activity.getResources().getString(R.string.order_title));
		handler.activity.startActivity(intent);
		handler.activity.finish();
	}
}
