/*
 * Receives the account lookup made on LoginForgetPassWordActivity and, on success, forwards the
 * account's verification state to SelectFindPasswordWay in a Bundle. doGetting shows a loading
 * dialog, while doSuccess, UnRegist and doError each dismiss it first. UnRegist and doError end in
 * the same not-registered toast, so a failed request looks to the user like an unknown account.
 */
package com.zaltevel.accountant369.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.UserVerifyInfo;

class ForgetPasswordHandler extends Handler {
	final LoginForgetPassWordActivity forgetPasswordActivity;

	ForgetPasswordHandler(LoginForgetPassWordActivity forgetPasswordActivity) {
		this.forgetPasswordActivity = forgetPasswordActivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.doSuccess:
			DialogUtils.dismissLoadingDialog();
			// 处理返回数据
			UserVerifyInfo userVerifyInfo = (UserVerifyInfo) msg.obj;
			Bundle userInfo = new Bundle();
			// A state counts as verified only when it is exactly the string "1", so "0", "2" or
			// "true" all store false. Both states must be non-null, because equals is called on
			// them.
			if (userVerifyInfo.result.mobileAuthState.equals("1")) {
				userInfo.putBoolean(AppConfig.phoneVerifyKey, true);
			} else {
				userInfo.putBoolean(AppConfig.phoneVerifyKey, false);
			}
			if (userVerifyInfo.result.emailAuthState.equals("1")) {
				userInfo.putBoolean(AppConfig.emailVerifyKey, true);
			} else {
				userInfo.putBoolean(AppConfig.emailVerifyKey, false);
			}
			// Mobile and email are added only when present, so on the next screen a key is simply
			// absent when the server sent no value.
			if (userVerifyInfo.result.mobile != null) {
				userInfo.putString(AppConfig.mobileKey,
						userVerifyInfo.result.mobile);
			}
			if (userVerifyInfo.result.email != null) {
				userInfo.putString(AppConfig.emailKey, userVerifyInfo.result.email);
			}
			Intent intent = new Intent(forgetPasswordActivity,
					SelectFindPasswordWay.class);
			// This key is added whatever the verification result and holds the raw text the user
			// typed, read from the activity at response time.
			userInfo.putString(AppConfig.phoneNumberKey,
					forgetPasswordActivity.inputText);
			intent.putExtras(userInfo);
			forgetPasswordActivity.startActivity(intent);
			forgetPasswordActivity.overridePendingTransition(
					R.anim.in_from_right, R.anim.out_to_left);

			break;
		case R.id.doGetting:
			DialogUtils.showLoadingDialogWithText(forgetPasswordActivity,
					forgetPasswordActivity.getResources().getString(
							R.string.verifynow));
			break;
		case R.id.UnRegist:
			DialogUtils.dismissLoadingDialog();
			DialogUtils.showToast(forgetPasswordActivity,
					forgetPasswordActivity.getResources().getString(
							R.string.UnRegister));
			break;
		case R.id.doError:
			DialogUtils.dismissLoadingDialog();
			DialogUtils.showToast(forgetPasswordActivity, forgetPasswordActivity
					.getResources().getString(R.string.UnRegister));
			break;
		}
	}

}
