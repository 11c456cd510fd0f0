/*
 * Receives the broadcast carrying an authorization code and starts the loginByWeixin request with
 * it, sending the reply to the login activity's loginResultHandler.
 */
package com.zaltevel.accountant369.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.api.LoginRequest;

import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.manager.AppConfig;

class LoginReceiver extends BroadcastReceiver {

	final LoginActivity activity;

	LoginReceiver(LoginActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// 授权code
		LogUtil.debug(LoginActivity.TAG, "onReceive");
		// A missing extra yields null, which is passed on unchanged.
		String code = intent.getStringExtra(AppConfig.codeKey);
		LoginRequest.getInstance().loginByWeixin(activity, activity.loginResultHandler, code);
	}

}
