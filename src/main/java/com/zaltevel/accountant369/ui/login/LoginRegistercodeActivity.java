/*
 * Verification-code screen of the registration flow, built on BaseVerifyCodeActivity's fields and
 * hooks. Once a code is entered, goNextStep either binds a third-party account at once when
 * registerState is "y", or passes phone, code, action type and tokens on to
 * LoginRegisterPasswordActivity to choose a password.
 */
package com.zaltevel.accountant369.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.api.LoginRequest;
import app.api.SmsApi;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.manager.AppConfig;

public class LoginRegistercodeActivity extends BaseVerifyCodeActivity {

	private Handler registerCodeHandler = new RegisterCodeHandler(this);// 注册

	@Override
	protected void showPhoneNumber() {
		super.showPhoneNumber();

		nextButton.setText(getResources().getString(R.string.next_step));
		// The bind-account label appears only for action type "w" with registerState "y"; every
		// other case keeps the next-step label.
		if(actionType.equals("w") && "y".equalsIgnoreCase(registerState)) {
			nextButton.setText(getResources().getString(R.string.bind_account));
		}
	}

	@Override
	protected void resendCode() {
		// A plain Handler does nothing with the reply, so a resend shows no progress or result
		// here.
		SmsApi.getInstance().sendSmsCode(this, new Handler(), phoneNumber, actionType, "y");
	}

	@Override
	protected void goNextStep() {
		verifyCode = codeInput.getText().toString().trim();
		if (!TextUtils.isEmpty(verifyCode)) {
			InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			View focus = getCurrentFocus();
			// The keyboard is closed only when a view has focus, since the window token comes from
			// that view.
			if (focus != null) {
				inputMgr.hideSoftInputFromWindow(focus.getApplicationWindowToken(), 0);
			}

			if("y".equalsIgnoreCase(registerState)) {
				// Binding here passes a null password, since this path skips the password screen.
				LoginRequest.getInstance().bindUnionId(this, registerCodeHandler, "1", phoneNumber, null, verifyCode, openId, accessToken);
			} else {
				loadIntentExtras();
			}

		} else {
			DialogUtils.showToast(this, getResources().getString(R.string.verification_code_not_null));
		}
	}

	private void loadIntentExtras() {
		Intent intent = new Intent(this, LoginRegisterPasswordActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(AppConfig.phoneNumberKey, phoneNumber);
		bundle.putString(AppConfig.validateCodeKey, verifyCode);
		// actionType travels as the type extra, where "w" later selects binding over plain
		// registration.
		bundle.putString(AppConfig.typeParamKey, actionType);

		bundle.putString("openId", openId);
		bundle.putString("accessToken", accessToken);

		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

	}
}
