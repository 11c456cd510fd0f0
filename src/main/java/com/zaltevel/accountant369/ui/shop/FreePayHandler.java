/*
 * Handles the reply to settling a zero-price order from the cart screen. If FreePayInfo.result is
 * true, it opens the order list and finishes the cart screen; any other outcome is reported
 * through ErrorInfo with a fixed failure text.
 */
package com.zaltevel.accountant369.ui.shop;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.FreePayInfo;
import com.zaltevel.accountant369.ui.order.MyOrderActivity;

/**
 * 免费结算结果
 */
class FreePayHandler extends Handler {

	final ShoppingCartActivity activity;

	FreePayHandler(ShoppingCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.doSuccess:
			if (msg.obj != null) {
				if (((FreePayInfo) msg.obj).result) {
					Intent intent = new Intent(activity, MyOrderActivity.class);
					intent.putExtra("title",
							activity.getResources().getString(R.string.order_title));
					activity.startActivity(intent);
					activity.finish();
					// This break skips the error report below. A null payload or a false result
					// falls through to that report.
					break;
				}
			}
			((ErrorInfo) msg.obj).processErrorCode(activity, "结算失败");
			break;
		case R.id.doError:
			((ErrorInfo) msg.obj).processErrorCode(activity, "结算失败");
			break;
		}
		super.handleMessage(msg);
	}

}
