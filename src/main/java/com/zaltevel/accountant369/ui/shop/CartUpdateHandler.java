/*
 * Applies the reply to deleting cart goods. On success the adapter drops the rows marked for
 * deletion and the screen is rebuilt; on error the ErrorInfo payload reports it.
 */
package com.zaltevel.accountant369.ui.shop;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.adapter.ShoppingCartAdapter;
import com.zaltevel.accountant369.ui.model.ErrorInfo;

/**
 * 删除购物车商品
 */
class CartUpdateHandler extends Handler {

	final ShoppingCartActivity activity;

	CartUpdateHandler(ShoppingCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.doSuccess:
			ShoppingCartAdapter adapter = (ShoppingCartAdapter) activity.adapter;
			// Rows are removed only after the server confirms, so a failed request leaves them in
			// place.
			adapter.removeDeleted();
			activity.initViews();
			activity.initIntentData();
			break;
		case R.id.doError:
			((ErrorInfo) msg.obj).processErrorCode(activity);
			break;
		}
		super.handleMessage(msg);
	}

}
