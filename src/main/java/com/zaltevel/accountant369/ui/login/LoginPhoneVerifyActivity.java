/*
 * Code-entry step of password reset. It adapts the base verification screen by changing its title
 * and button text. Resending requests a password-reset SMS, and the next step forwards the phone
 * number and entered code to the new-password screen.
 */
package com.zaltevel.accountant369.ui.login;

import android.content.Intent;
import android.os.Bundle;

import app.api.SmsApi;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.manager.AppConfig;

public class LoginPhoneVerifyActivity extends BaseVerifyCodeActivity {

	@Override
	protected void showPhoneNumber() {
		// The base method shows the number first, then this override changes the title and the
		// button label.
		super.showPhoneNumber();
		// 显示标题
		TopBarHelper.setTitle(this,getResources().getString(R.string.msg_verify));
		nextButton.setText(getResources().getString(R.string.next_step));
	}

	@Override
	protected void resendCode() {
		// Resending uses the password-reset SMS request rather than the registration one, and its
		// result goes to codeHandler.
		SmsApi.getInstance().sendPasswordResetSms(this, codeHandler,
				phoneNumber);
	}

	@Override
	protected void goNextStep() {
		Intent intent = new Intent(LoginPhoneVerifyActivity.this,
				LoginReSetPasswordActivity.class);
		Bundle extras = new Bundle();
		// These keys must match the ones LoginReSetPasswordActivity reads in readIntentParams.
		extras.putString(AppConfig.phoneNumberKey, phoneNumber);
		extras.putString(AppConfig.validateCodeKey, verifyCode);
		intent.putExtras(extras);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
}
