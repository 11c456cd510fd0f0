/*
 * First step of a password change: the user enters the current password, which is encrypted and
 * checked through UserApi.checkPassword, with the reply going to the PasswordModifyHandler made in
 * readIntentParams. The session token read in setupSkin is sent as the user id.
 */
package com.zaltevel.accountant369.ui.setting;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import app.api.UserApi;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.framework.accutils.PasswordEncryptor;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.common.CommonSingleInput;
import com.zaltevel.accountant369.ui.common.TopBarHelper;

/**
 * 修改密码的类
 * 
 * 
 */
public class SettingModificationPasswordActivity extends CommonSingleInput {

	/**
	 * 保存用户id
	 */
	private String userId;
	private String password;
	/**
	 * Encrypted form of the last entered password, kept after the check request is sent.
	 */
	String encryptedPassword;

	@Override
	protected void setupSkin() {
		ManageActivity.getInstance().addActivity(this);
		ManageActivity.getInstance().removeActivity(this);
		UserManager um = UserManager.getInstance(this);
		userId = um.getToken();
	}

	@Override
	protected void setupHints() {
		TopBarHelper.setTitle(this, R.string.modification_password);
		tipView.setText(R.string.input_now_pwd);
		inputView.setHint(R.string.input_login_password);
		confirmButton.setText(R.string.verification_pwd);
		tipView.setVisibility(View.VISIBLE);
		iconView.setVisibility(View.VISIBLE);
		iconView.setImageResource(R.drawable.icon_login_password);
		// Combining the text class with the password variation masks the typed characters.
		inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	@Override
	public void onClick(View v) {
		// Only the confirm button is handled; any other view id falls through the switch without
		// effect.
		switch (v.getId()) {
		case R.id.btn_confirm:
			password = inputView.getText().toString().trim();
			// Whitespace-only input trims to empty and gets a toast instead of a request.
			if (!TextUtils.isEmpty(password)) {
				// The trimmed text is encrypted and the result trimmed again; only this encrypted
				// value is passed to checkPassword.
				encryptedPassword = PasswordEncryptor.encrypt(password).trim();
				UserApi.getInstance().checkPassword(this, handler, userId, encryptedPassword);
			} else {
				DialogUtils.showToast(this, getResources().getString(R.string.password_not_null));
			}
			break;
		}
	}

	@Override
	protected void readIntentParams() {
		handler = new PasswordModifyHandler(this);
	}

}
