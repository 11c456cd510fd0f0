/*
 * Lets the user change their nickname through the CommonSingleInput hooks: setupSkin stores the
 * session token, readIntentParams creates the NickNameHandler, and a confirm click sends the
 * trimmed text to UserApi.updateNickname with that handler. The tip, input, icon and button views
 * come from the base class and are labelled in setupHints.
 */
package com.zaltevel.accountant369.ui.setting;

import android.text.TextUtils;
import android.view.View;

import app.api.UserApi;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.common.CommonSingleInput;
import com.zaltevel.accountant369.ui.common.TopBarHelper;

/**
 * 修改昵称的类
 * 
 * 
 */
public class SettingModificationNickNameActivity extends CommonSingleInput {

	/**
	 * 保存用户id
	 */
	String userId;

	@SuppressWarnings("static-access")
	@Override
	protected void setupSkin() {
		UserManager um = UserManager.getInstance(this);
		// The session token is what is later sent as the user id.
		userId = um.getToken();
	}

	@Override
	protected void setupHints() {
		TopBarHelper.setTitle(this, R.string.modification_nickname);
		tipView.setText(R.string.input_modification_username);
		inputView.setHint("");
		confirmButton.setText(R.string.confirm);
		tipView.setVisibility(View.VISIBLE);
		iconView.setVisibility(View.GONE);
	}

	@Override
	protected void readIntentParams() {
		handler = new NickNameHandler(this);
	}

	@Override
	public void onClick(View v) {
		// Whitespace-only input trims to empty and gets a toast instead of a request.
		inputText = inputView.getText().toString().trim();
		if (!TextUtils.isEmpty(inputText)) {
			UserApi.getInstance().updateNickname(this, handler, userId, inputText);
		} else {
			DialogUtils.showToast(this, getResources().getString(R.string.nicknamenotnull));
		}
	}

}
