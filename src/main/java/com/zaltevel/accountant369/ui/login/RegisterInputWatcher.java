/*
 * Enables the get-code button of LoginRegisterActivity only while the typed text is non-blank and
 * the agreement box is checked, and switches its background drawable to match. The before and
 * after callbacks do nothing.
 */
package com.zaltevel.accountant369.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;

class RegisterInputWatcher implements TextWatcher {
	final LoginRegisterActivity registerActivity;

	RegisterInputWatcher(LoginRegisterActivity registerActivity) {
		this.registerActivity = registerActivity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 根据输入内容和协议勾选情况确定按钮状态
		if (!DialogUtils.isBlank(s.toString().trim())
				&& registerActivity.acceptCheckBox.isChecked()) {
			registerActivity.getCodeButton.setEnabled(true);
			registerActivity.getCodeButton
					.setBackgroundResource(R.drawable.shape_button_background_day);
		} else {
			registerActivity.getCodeButton.setEnabled(false);
			registerActivity.getCodeButton
					.setBackgroundResource(R.drawable.shape_button_background_light);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
