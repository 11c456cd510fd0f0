/*
 * Drives the get-verification-code step of LoginRegisterActivity, and doGetting shows a loading
 * dialog. doSuccess copies the phone number, action type, access token, open id, code type and the
 * server's registration state into a Bundle, opens LoginRegistercodeActivity and clears the phone
 * field. On doError the RegisterInfo payload interprets its own error code.
 */
package com.zaltevel.accountant369.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.RegisterInfo;

class RegisterHandler extends Handler {
	final LoginRegisterActivity registerActivity;

	RegisterHandler(LoginRegisterActivity registerActivity) {
		this.registerActivity = registerActivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		/**
		 * 获取验证码成功
		 */
		case R.id.doSuccess:
			DialogUtils.dismissLoadingDialog();
			Intent registercodeIntent = new Intent(registerActivity,
					LoginRegistercodeActivity.class);
			Bundle registercodeBundle = new Bundle();
			registercodeBundle.putString(AppConfig.phoneNumberKey,
					registerActivity.phoneNumber);
			registercodeBundle.putString(AppConfig.typeParamKey,
					registerActivity.actionType);
			// These three keys are string literals rather than AppConfig constants, so the code
			// screen has to read exactly the same spellings to get the values.
			registercodeBundle.putString("accessToken",
					registerActivity.accessToken);
			registercodeBundle.putString("openId",
					registerActivity.openId);
			registercodeBundle.putString("registerSate",
					((RegisterInfo) msg.obj).result.regState);
			registercodeBundle.putString(AppConfig.validateCodeTypeKey,
					registerActivity.codeType);
			registercodeIntent.putExtras(registercodeBundle);
			registerActivity.startActivity(registercodeIntent);
			registerActivity.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			// The field is cleared only after the Bundle has copied the number, so the values
			// already sent are unaffected.
			registerActivity.phoneInput.setText("");
			break;
		/**
		 * 获取验证码
		 */
		case R.id.doGetting:
			DialogUtils.showLoadingDialog(registerActivity, R.string.validate_code);
			break;

		/**
		 * 出现错误
		 */
		case R.id.doError:
			DialogUtils.dismissLoadingDialog();
			RegisterInfo regresultInfo = (RegisterInfo) msg.obj;
			regresultInfo.processErrorCode(registerActivity);
			break;
		}
	}

}
