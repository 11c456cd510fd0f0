/*
 * Applies the reply to using a coupon on the settlement screen. It copies the returned amounts
 * into the activity, redraws them and clears the coupon input. It then opens CouponPaidDialog or
 * shows a success toast, depending on the order state. Errors show the incorrect-coupon text.
 */
package com.zaltevel.accountant369.ui.shop;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.OrderInfo;

/**
 * 优惠券使用结果
 */
class CouponResultHandler extends Handler {

	final SettlementActivity activity;

	CouponResultHandler(SettlementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.doSuccess:
			// 跟新特惠信息
			OrderInfo.Result result = ((OrderInfo) msg.obj).result;

			if (result != null) {
				// Each activity field takes a differently named result field: paidAmount takes
				// amount, goodsPrice takes discountPrice, discountAmount takes paidAmount, and
				// totalAmount takes price. showAmounts runs only after all four are set.
				activity.paidAmount = result.amount;
				activity.goodsPrice = result.discountPrice;
				activity.discountAmount = result.paidAmount;
				activity.totalAmount = result.price;

				// 更新界面
				activity.showAmounts();

				// With the input cleared, another tap on the coupon button only shows the
				// empty-coupon toast.
				activity.couponInput.setText("");
				activity.couponInput.clearFocus();
				// State "p" (paid, any case) opens a dialog that leads to the order list; any other
				// state only shows a toast.
				if (result.state.equalsIgnoreCase("p")) {
					CouponPaidDialog tipDialog = new CouponPaidDialog(
							CouponResultHandler.this, activity);
					tipDialog.show(activity);
				} else {
					Toast.makeText(activity, R.string.coupons_success, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				// A success message that carries no result is reported as a request error.
				Toast.makeText(activity, R.string.coupons_request_error, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.doError:
			Resources resources = activity.getResources();
			String msgError = resources.getString(R.string.incorrect_coupons);
			((ErrorInfo) msg.obj).processErrorCode(activity, msgError);
			break;
		}
		super.handleMessage(msg);
	}

}
