/*
 * Last step of password reset, built on the shared two-input screen. It reads the phone number and
 * verified code from the intent, masks both password fields, and validates them when confirm is
 * pressed. A password that passes is hashed once and sent with its strength level, the phone
 * number, and the code; ResetPasswordHandler handles the reply.
 */
package com.zaltevel.accountant369.ui.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import app.api.UserApi;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.PasswordEncryptor;
import com.zaltevel.accountant369.ui.common.CommonDoubleInput;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.manager.AppConfig;

public class LoginReSetPasswordActivity extends CommonDoubleInput {

	String phoneNumber, verifyCode, strengthLevel;

	@Override
	protected void readIntentParams() {
		// The extras are put there by LoginPhoneVerifyActivity.goNextStep under the same keys.
		Bundle extras = getIntent().getExtras();
		phoneNumber = extras.getString(AppConfig.phoneNumberKey);
		verifyCode = extras.getString(AppConfig.validateCodeKey);
	}

	@Override
	protected void initHandler() {
		handler = new ResetPasswordHandler(this);
	}

	@Override
	protected void setupHints() {
		TopBarHelper.setTitle(this, R.string.reset_password);
		tipView.setText(R.string.varifysuccess_inputnewpwd);

		//  搭建图标
		firstIcon.setImageResource(R.drawable.icon_login_password);
		secondIcon.setImageResource(R.drawable.icon_login_password);

		//  搭建确认按钮
		confirmButton.setText(R.string.complete);

		//  设置密码的输入类型。
		firstInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		//  第二个EditText框的密码输入格式与第一个相同。
		secondInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		tipView.setVisibility(View.VISIBLE);
		firstIcon.setVisibility(View.VISIBLE);
		secondIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			password = firstInput.getText().toString().trim();
			confirmPassword = secondInput.getText().toString().trim();

			// Strength is computed before the empty check, so strengthLevel is updated even when a
			// later check rejects the input.
			int strengthInt = DialogUtils.getPasswordStrength(password);// 检测密码强度
			strengthLevel = String.valueOf(strengthInt);
			// Checks run in order: empty fields, then a mismatch, then strength. Only the first
			// failure shows a message.
			if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
				DialogUtils.showToast(
						LoginReSetPasswordActivity.this,
						getResources().getString(R.string.password_not_null));
			} else if (!password.equals(confirmPassword)) {
				DialogUtils.showToast(
						LoginReSetPasswordActivity.this,
						getResources().getString(R.string.password_different));
			} else if (strengthInt < 1) {
				DialogUtils.showToast(LoginReSetPasswordActivity.this,
						getResources()
								.getString(R.string.PwdStrength_Low_Reinput));
			} else {
				// Unlike login, the new password is hashed only once, with no random salt.
				String encryptedPassword = PasswordEncryptor.encrypt(password)
						.trim();
				// 提交完成按钮，如果失败则显示相应的错误信息。
				UserApi.getInstance().resetPassword(this, handler, phoneNumber, encryptedPassword, strengthLevel, verifyCode);
			}
			break;
		default:
			break;
		}
	}

}
