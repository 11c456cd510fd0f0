/*
 * First step of password recovery, built on the shared single-input screen. The user enters a
 * mobile number or an email address. A value that passes the format check is sent to look up the
 * account's authentication options, and ForgetPasswordHandler handles the result.
 */
package com.zaltevel.accountant369.ui.login;

import android.text.TextUtils;
import android.view.View;

import app.api.UserApi;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.common.CommonSingleInput;
import com.zaltevel.accountant369.ui.common.TopBarHelper;

public class LoginForgetPassWordActivity extends CommonSingleInput {

	/**
	 * This screen reads no extras, because it starts the recovery flow.
	 */
	@Override
	protected void readIntentParams() {
	}

	@Override
	protected void setupHints() {
		TopBarHelper.setTitle(this, R.string.forget_password_title);

		iconView.setImageResource(R.drawable.icon_login_phone);
		inputView.setHint("请输入登录手机号或邮箱");
		confirmButton.setText(R.string.next_step);
		tipView.setVisibility(View.GONE);
		iconView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initHandler() {
		// Assigned to the base class's handler field, which the request in onClick then uses.
		handler = new ForgetPasswordHandler(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			inputText = inputView.getText().toString().trim();
			// An empty entry and a badly formatted entry each show their own message, and neither
			// sends a request.
			if (TextUtils.isEmpty(inputText)) {
				DialogUtils.showToastRes(this, R.string.phoneNum_not_null);
			} else {
				if (DialogUtils.isMobileNumber(inputText) || DialogUtils.isEmail(inputText)) {
					UserApi.getInstance().getUserAuths(this, handler, inputText);
				} else {
					DialogUtils.showToast(this,
							getResources().getString(R.string.format_error));
				}
			}
			break;
		default:
			break;
		}
	}

}
