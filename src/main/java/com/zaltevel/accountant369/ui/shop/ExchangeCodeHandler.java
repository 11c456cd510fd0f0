/*
 * Handles the reply to an exchange-code lookup. An error goes to ErrorInfo.processErrorCode along
 * with the common tips string, and a success carrying a GoodInfo opens GoodPreviewActivity with
 * that item and the code the user entered.
 */
package com.zaltevel.accountant369.ui.shop;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.GoodInfo;

/**
 * @ClassName: ExchangeCodeHandler 
 * @Description:从兑换码页面跳转到目标商品预览页
 */
class ExchangeCodeHandler extends Handler {
	final ExchangeCodeActivity activity;

	ExchangeCodeHandler(ExchangeCodeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.doError:
			ErrorInfo error = (ErrorInfo) message.obj;
			error.processErrorCode(activity, activity.getResources().getString(R.string.commontips));
			break;
		case R.id.doSuccess:
			// A success message with no object does nothing, so the user stays on the code screen.
			if (message.obj != null) {
				GoodInfo data = (GoodInfo) message.obj;
				Intent intent = new Intent(activity, GoodPreviewActivity.class);
				intent.putExtra(AppConfig.goodInfoKey, data);	
				// Passes the code saved at click time, which GoodPreviewActivity later sends when
				// the user confirms the exchange.
				intent.putExtra(AppConfig.exchangeCodeKey,
						activity.exchangeCode);
				activity.startActivity(intent);
			}
			break;
		}
		super.handleMessage(message);
	}
}
