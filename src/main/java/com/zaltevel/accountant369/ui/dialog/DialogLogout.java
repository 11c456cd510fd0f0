/*
 * Shows a yes/no logout confirmation through one shared dialog instance. Choosing the right button
 * clears the stored user info and the preferences under AppConfig.settingKey, opens LoginActivity,
 * finishes the tracked activities and drops skin observers. It then resets the shared instance so
 * the next getInstance call builds a fresh dialog.
 */
package com.zaltevel.accountant369.ui.dialog;

import android.app.Activity;
import android.content.Intent;

import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.framework.accutils.PreferenceStore;
import com.zaltevel.accountant369.framework.accutils.UserDb;
import com.zaltevel.accountant369.ui.login.LoginActivity;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.skin.Skinable;

/**
 * 类描述：退出登录对话框
 */
public class DialogLogout extends DialogTwoButton {
	/**
	 * Shared instance handed out by getInstance; it is set back to null only at the end of a
	 * logout.
	 */
	private static DialogTwoButton sInstance = null;

	public DialogLogout(Activity activity) {
		super(activity);
	}

	/**
	 * Once an instance exists, the activity argument is ignored and the first caller's activity
	 * stays in use until logout resets sInstance.
	 */
	public static DialogTwoButton getInstance(Activity activity) {
		if (sInstance == null) {
			sInstance = new DialogLogout(activity);
		}
		return sInstance;
	}

	/**
	 * True only when the shared dialog has an activity and mDialog, which openDialog creates, so
	 * before openDialog both handlers below do nothing.
	 */
	private boolean isInstanced() {
		return null != sInstance && null != sInstance.mActivity
				&& null != sInstance.mDialog;
	}

	@Override
	public void setViewInfo() {
		if (isInstanced()) {
			tvContent.setText("是否要退出登录？");
			btnLeft.setText("否");
			btnRight.setText("是");
		}
	}

	@Override
	public void handlerBtnRightListener() {
		if (isInstanced()) {
			// User info and settings are cleared first, then LoginActivity is started, then
			// ManageActivity.getInstance().finishAll() runs.
			UserDb.getUserDb(sInstance.mActivity).clearUserInfo(); // 退出前先清除用户信息

			PreferenceStore sp = new PreferenceStore(
					sInstance.mActivity);
			sp.getPreferences(AppConfig.settingKey).edit().clear().commit(); // 退出登录时,设置属性都清空

			Intent intent = new Intent(sInstance.mActivity, LoginActivity.class);
			sInstance.mActivity.startActivity(intent);
			ManageActivity.getInstance().finishAll();
			Skinable.clearObserver();
			// Clearing the instance makes the next getInstance bind to a new activity instead of a
			// finished one.
			sInstance = null;
		}
	}
}
