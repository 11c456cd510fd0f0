/*
 * Records in private preferences that the first-run guide has been seen, then opens the login
 * screen and finishes the guide activity, so Back does not return to it.
 */
package com.zaltevel.accountant369.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.zaltevel.accountant369.ui.login.LoginActivity;
import com.zaltevel.accountant369.ui.manager.AppConfig;

class GuidePageLoginClickListener implements View.OnClickListener
{
	final GuidePageActivity activity;

	GuidePageLoginClickListener(GuidePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		SharedPreferences settings = activity.getSharedPreferences(AppConfig.welcomePrefKey,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(AppConfig.isFirstInKey, false);
		// commit() writes synchronously, so the flag is stored before the login screen starts.
		editor.commit();
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
