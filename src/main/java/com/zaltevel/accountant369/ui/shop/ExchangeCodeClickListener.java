/*
 * Click listener for the exchange-code query button: it trims the typed code, stores it on the
 * activity, and then either warns about an empty code or asks CouponApi to look the code up, with
 * replies going to the activity's handler.
 */
package com.zaltevel.accountant369.ui.shop;

import android.view.View;
import android.widget.Toast;

import app.api.CouponApi;

import com.zaltevel.acc369.R;

/**
 * @ClassName: ExchangeCodeClickListener
 * @Description:核对兑换码事件的监听
 */
class ExchangeCodeClickListener implements View.OnClickListener {
	final ExchangeCodeActivity activity;

	ExchangeCodeClickListener(ExchangeCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Trimming first means input of only spaces counts as empty, and storing the value on the
		// activity lets ExchangeCodeHandler forward the same code later.
		activity.exchangeCode = activity.codeInput.getText().toString().trim();
		if ("".equals(activity.exchangeCode)) {
			Toast.makeText(activity, R.string.empty_exchange_code,
					Toast.LENGTH_SHORT).show();
		} else {
			CouponApi.getInstance().getCouponItem(activity,
					activity.handler, activity.exchangeCode);
		}
	}
}
