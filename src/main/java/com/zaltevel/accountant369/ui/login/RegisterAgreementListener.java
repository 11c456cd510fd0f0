/*
 * Keeps the agreement checkbox of LoginRegisterActivity in step with a toggled button. It then
 * rewrites the phone input so the text watcher runs again and the get-code button reflects the new
 * agreement state.
 */
package com.zaltevel.accountant369.ui.login;

import android.widget.CompoundButton;

class RegisterAgreementListener implements CompoundButton.OnCheckedChangeListener {
	final LoginRegisterActivity registerActivity;

	RegisterAgreementListener(LoginRegisterActivity registerActivity) {
		this.registerActivity = registerActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		registerActivity.acceptCheckBox.setChecked(isChecked);
		// 重新设置文本以触发输入监听，刷新按钮状态
		registerActivity.phoneInput.setText(registerActivity.phoneInput.getText().toString());
		// setText puts the cursor at the start of the field, so it is moved back to the end.
		registerActivity.phoneInput.setSelection(registerActivity.phoneInput.length());
	}
}
