/*
 * Handles two buttons on the settlement screen. One applies the typed coupon to the order and
 * sends the reply to orderHandler; the other starts a cash payment request and sends the reply to
 * payHandler.
 */
package com.zaltevel.accountant369.ui.shop;

import android.view.View;
import android.widget.Toast;

import app.api.OrderRequest;

import com.zaltevel.acc369.R;

/**
 * 优惠券的点击事件
 */
class CouponClickListener implements View.OnClickListener {

	final SettlementActivity activity;

	CouponClickListener(SettlementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_use_coupons:
			// 确认
			String coupons = activity.couponInput.getText().toString().trim();
			// The input is trimmed first, so text made only of whitespace counts as empty and
			// shows a toast without sending a request.
			if (!"".equals(coupons)) {
				OrderRequest.getInstance().payByCoupon(activity,
						activity.orderHandler, coupons, activity.orderId);
			} else {
				Toast.makeText(activity, R.string.empty_counpons,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_bottom_bar_right:
			// 支付
			OrderRequest.getInstance().createCashPay(activity, activity.payHandler,
					"z", activity.orderId);
			break;
		}
	}

}
