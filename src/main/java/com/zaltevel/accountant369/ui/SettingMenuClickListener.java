package com.zaltevel.accountant369.ui;

import android.content.Intent;
import android.view.View;

import com.zaltevel.accountant369.ui.setting.SettingActivity;

/**
 * The side menu's settings row (both roles): opens the settings screen.
 */
class SettingMenuClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		v.getContext().startActivity(new Intent(v.getContext(), SettingActivity.class));
	}
}
