/*
 * Settings screen with rows for rating the app, sharing, feedback, version check, about and
 * logout, all dispatched by one onClick switch. The activity adds itself to ManageActivity on
 * create and removes itself on destroy. The version check sends its reply to VersionCheckHandler,
 * built with this activity. showUpdateDialog and the dialog text fields are package-private, so
 * classes in this package can reach them.
 */
package com.zaltevel.accountant369.ui.profile;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ClientApi;

import com.MyApplication;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.common.YsActivity;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.open.umeng.ShareManager;
import com.zaltevel.accountant369.ui.common.TitleBarHelper;
import dialog.LogoutDialog;
import com.zaltevel.accountant369.ui.dialog.UpdateDialog;
import com.zaltevel.accountant369.ui.setting.SettingAboutUsActivity;
import com.zaltevel.accountant369.ui.setting.SettingFeedBackActivity;

public class SettingStudentActivity extends YsActivity implements View.OnClickListener {

	private static final String TAG = "SettingActivity";
	private LinearLayout scoreLayout;
	private LinearLayout feedbackLayout;
	private LinearLayout checkVersionLayout;
	private LinearLayout aboutLayout;
	private LinearLayout shareLayout;
	private TextView versionText;
	private Handler handler;
	private LinearLayout logoutLayout;
	private Dialog logoutDialog;
	String dialogTitle;
	String dialogHint;
	String dialogMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_student);
		ManageActivity.getInstance().addActivity(this);
		// The handler is created before the views, so it already exists when the version-check row
		// can first be tapped.
		initHandler();
		initViews();
	}

	protected void initViews() {
		scoreLayout = (LinearLayout) findViewById(R.id.ll_score);
		shareLayout = (LinearLayout) findViewById(R.id.ll_share);
		feedbackLayout = (LinearLayout) findViewById(R.id.ll_feedback);
		checkVersionLayout = (LinearLayout) findViewById(R.id.ll_check_version);
		aboutLayout = (LinearLayout) findViewById(R.id.ll_about);
		logoutLayout = (LinearLayout) findViewById(R.id.ll_logout);
		versionText = (TextView) findViewById(R.id.tv_version);
		scoreLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		checkVersionLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
		TitleBarHelper.showTitle(this, getResources().getString(R.string.setting));
		TitleBarHelper.applySkin(this);
		TitleBarHelper.showBackButton(this);
		versionText.setText(MyApplication.versionName);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_about:
			startActivity(new Intent(this, SettingAboutUsActivity.class));
			break;
		case R.id.ll_score:
			// Opens the store listing for this app's own package name. If no installed app handles
			// the market URI, the ActivityNotFoundException is caught and logged, and the screen
			// stays open.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Log.w(TAG, "no app can open the store page", e);
			}
			break;
		case R.id.ll_feedback:
			startActivity(new Intent(this, SettingFeedBackActivity.class));
			break;
		case R.id.ll_check_version:
			checkVersion();
			break;
		case R.id.ll_logout:
			Log.v(TAG, "click btn logout...");
			showLogoutDialog();
			break;
		case R.id.ll_share:
			new ShareManager().shareToAll(this, "会计考证神器－会计考证，一帮到底", " ", R.drawable.icon_logo);
			break;
		default:
			break;
		}
	}

	private void showLogoutDialog() {
		LogoutDialog.getInstance(this).show(this);
	}

	private void checkVersion() {
		// The result arrives asynchronously on handler, not as a return value.
		ClientApi.getInstance().checkVersion(this, handler);
	}

	final void showUpdateDialog(int type) {
		// Shows the update dialog with whatever is held in dialogTitle and dialogMessage at call
		// time. dialogHint is not passed.
		UpdateDialog.show(this, type, dialogTitle, dialogMessage);
	}

	private void initHandler() {
		handler = new VersionCheckHandler(this);
	}

	@Override
	protected void onDestroy() {
		// This removal pairs with the addActivity call in onCreate.
		ManageActivity.getInstance().removeActivity(this);
		super.onDestroy();
	}

}
