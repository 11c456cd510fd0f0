/*
 * Settings screen: rows lead to the personal centre, school list, notices, store rating, feedback,
 * version check and about page, and there is also a logout button. onCreate reads the picture-name
 * extra, builds the handlers and binds the views, then requests the user's info with the stored
 * token. showUserInfo, loadHeadImage and showUpdateDialog are package-visible. They read the
 * shared fields userInfo and updateExplain, which this class reads but never assigns. applySkin
 * recolours the layout, rows, button and ten dividers for night or day. onResume shows a notice
 * badge whenever a pushed message is stored.
 */
package com.zaltevel.accountant369.ui.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ClientApi;
import app.api.UserApi;

import dialog.LogoutDialog;
import dialog.UpgradeDialog;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.framework.accutils.PreferenceStore;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.common.UserImageLoader;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.manager.ConstParam;
import com.zaltevel.accountant369.ui.model.UserInfo;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;

import java.io.Serializable;

public class SettingActivity extends SkinableActivity implements View.OnClickListener {

	private static final String TAG = "SettingActivity";
	
	private LinearLayout settingLayout;
	
	private LinearLayout userCenterLayout;
	private LinearLayout schoolLayout;
	private LinearLayout notificationLayout; 
	private LinearLayout scoreLayout;
	private LinearLayout feedbackLayout;
	private LinearLayout checkVersionLayout;
	private LinearLayout aboutLayout;
	
	private Button logoutButton;
	
	private TextView nicknameText; // 用户昵称
	private ImageView headImage; // 用户头像
	private TextView versionText; // 版本
	private ImageView notificationTips;
	
	private View divider1;
	private View divider2;
	private View divider3;
	private View divider4;
	private View divider5;
	private View divider6;
	private View divider7;
	private View divider8;
	private View divider9;
	private View divider10;
	
	private Handler logoutHandler;
	
	private Handler infoHandler;

	/**
	 * Read by showUserInfo and loadHeadImage, and by the school row, which checks each level for
	 * null before using it.
	 */
	UserInfo userInfo;
	private Handler avatarHandler;
	
	private Handler updateHandler;
	/**
	 * The explanation text shown in the upgrade dialog; it is not assigned in this class.
	 */
	String updateExplain;

	/**
	 * The picture-name extra from the launching intent. It is forwarded to the personal centre
	 * only when present.
	 */
	private String source;
	
	/**
	 * Holds the dialog returned by UpgradeDialog.show.
	 */
	Dialog updateDialog;
	String lastVersion;
	String downloadUrl;
	
	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_setting);
		// setupSkin only reads an intent extra, so it can run before any view is bound.
		// initHandlers must run before requestUserInfo, which passes avatarHandler.
		setupSkin();
		initHandlers();
		initView();
		
		TopBarHelper.showBackButton(this);
		TopBarHelper.setTitle(this, getResources().getString(R.string.setting));
		
		requestUserInfo();
		ManageActivity.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		
		// A non-empty value under informationKey in the push preferences shows the badge; null or
		// empty hides it. This runs on every resume, so coming back from another screen re-reads
		// it.
		SharedPreferences shared = new PreferenceStore(SettingActivity.this)
		.getPreferences(AppConfig.pushInformationKey);
		String valueKey = shared.getString(AppConfig.informationKey, null);
		
		if (!TextUtils.isEmpty(valueKey)) {
			notificationTips.setVisibility(View.VISIBLE);
		} else {
			notificationTips.setVisibility(View.GONE);
		}
		
		super.onResume();
	}

	/**
	 * Only records the picture-name extra; no colours are applied here.
	 */
	private void setupSkin() {
		Intent intent = getIntent();
		source = intent.getStringExtra(AppConfig.pictureNameKey);
	}
	
	/**
	 * Every row and the logout button send their clicks to this activity's onClick, which tells
	 * them apart by view id.
	 */
	private void initView() {
		divider1 = findViewById(R.id.line1);
		divider2 = findViewById(R.id.line2);
		divider3 = findViewById(R.id.line3);
		divider4 = findViewById(R.id.line4);
		divider5 = findViewById(R.id.line5);
		divider6 = findViewById(R.id.line6);
		divider7 = findViewById(R.id.line7);
		divider8 = findViewById(R.id.line8);
		divider9 = findViewById(R.id.line9);
		divider10 = findViewById(R.id.line10);
		
		settingLayout = (LinearLayout) findViewById(R.id.ll_setting);
		
		userCenterLayout = (LinearLayout) findViewById(R.id.ll_user_center);
		schoolLayout = (LinearLayout) findViewById(R.id.ll_school);
		notificationLayout = (LinearLayout) findViewById(R.id.ll_notification);
		scoreLayout = (LinearLayout) findViewById(R.id.ll_score);
		feedbackLayout = (LinearLayout) findViewById(R.id.ll_feedback);
		checkVersionLayout = (LinearLayout) findViewById(R.id.ll_check_version);
		aboutLayout = (LinearLayout) findViewById(R.id.ll_about);
		
		logoutButton = (Button) findViewById(R.id.btn_logout);
		
		nicknameText = (TextView) findViewById(R.id.tv_nickname);
		headImage = (ImageView) findViewById(R.id.iv_head);
		versionText = (TextView) findViewById(R.id.tv_version);
		notificationTips = (ImageView) findViewById(R.id.iv_notification_tips);
		
		// 点击监听
		userCenterLayout.setOnClickListener(this);
		schoolLayout.setOnClickListener(this);
		notificationLayout.setOnClickListener(this);
		scoreLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		checkVersionLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		
		logoutButton.setOnClickListener(this);
	}
	
	/**
	 * Sets the version, starts loading the small avatar, then sets the nickname. If any part of
	 * userInfo is missing, the exception is logged and the nickname stays unset.
	 */
	final void showUserInfo() {
		// The version is set before the try block, so it still shows when userInfo is incomplete.
		versionText.setText(AppConfig.clientVersion);
		
		try {
			Log.v(TAG, "setting:" + userInfo.result.avatar.avatarMap.small);
			// The full URL is the avatar base url followed by the small-avatar name; the name
			// itself is also passed to the loader.
			String url = userInfo.result.avatar.url + userInfo.result.avatar.avatarMap.small;
			UserImageLoader uh = new UserImageLoader();
			uh.loadImage(SettingActivity.this, avatarHandler, userInfo.result.avatar.avatarMap.small, url);
			nicknameText.setText(userInfo.result.nickname);
		} catch (Exception e) {
			Log.e(TAG, "show user info failed", e);
		}
	}
	
	/**
	 * Builds the file path as the head-image directory followed by the small-avatar name. If
	 * loadBitmap returns null, the current image is kept. There is no try block here, so userInfo
	 * and its avatar fields must be non-null when this is called.
	 */
	final void loadHeadImage() {
		Log.v(TAG, "read head image begin...");
		Bitmap bm = StringUtils.loadBitmap(
				AppConfig.userHeadImageDirPath
					+ userInfo.result.avatar.avatarMap.small,
				SettingActivity.this);
		if (bm != null) {
			headImage.setImageBitmap(bm);
		}
		Log.v(TAG, "read head image end...");
	}
	
	private void requestUserInfo() {
		// avatarHandler, a SettingHandler, is the callback target for the user-info request.
		UserApi.getInstance().getUserInfo(this, avatarHandler, UserManager.getInstance(this).getToken());
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.ll_user_center:
			// 个人中心
			Intent userCenter = new Intent(this, SettingPersonalCenterActivity.class);
			// The skin source is forwarded only when the launching intent carried one.
			if (source != null) {
				userCenter.putExtra(AppConfig.pictureNameKey, source);
			}
			startActivity(userCenter);
			break;
		case R.id.ll_school:
			// 所在学校
			Intent school = new Intent(this, SchoolListActivity.class);
			// Each level is checked, so the school screen still opens, with no extra, before user
			// info has arrived. The list is cast to Serializable, so its concrete type must be
			// serializable.
			if (userInfo != null && userInfo.result != null && userInfo.result.organs != null) {
				school.putExtra("organs", (Serializable) userInfo.result.organs);
			}
			startActivity(school);
			break;
		case R.id.ll_notification:
			// 消息中心
			Intent notice = new Intent(this, NotificationActivity.class);
			startActivity(notice);
			break;
		case R.id.ll_score:
			// 评分
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent it = new Intent(Intent.ACTION_VIEW,uri);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(it);
			} catch (ActivityNotFoundException e) {
				Log.w(TAG, "no app can open the store page", e);
			}
			break;
		case R.id.ll_feedback:
			// 意见反馈
			Intent feedback = new Intent(this, SettingFeedBackActivity.class);
			startActivity(feedback);
			break;
		case R.id.ll_check_version:
			// 检查更新
			checkVersion();
			break;
		case R.id.ll_about:
			// 关于我们
			Intent about = new Intent(this, SettingAboutUsActivity.class);
			startActivity(about);
			break;
		case R.id.btn_logout:
			Log.v(TAG, "click btn logout...");
			logout();
			break;
		}
	}
	
	
	
	private void logout() {
		// Logging out happens through the dialog; this method only shows it.
		LogoutDialog logoutDialog = (LogoutDialog) LogoutDialog.getInstance(this);
		logoutDialog.show(this);
	}

	private void checkVersion() {
		ClientApi.getInstance().checkVersion(SettingActivity.this, updateHandler);
	}
	
	@Override
	protected void applySkin() {
		TopBarHelper.applyTopBarTheme(this);
		// Mode 1 is night; every other mode uses day resources. Both branches style the same
		// views, so any new row or divider has to be added to both.
		if (SkinManager.getInstance(this).getSavedMode() == 1) {
			// 夜间模式
			settingLayout.setBackgroundResource(R.color.bg_color_main_skin_night);
			
			userCenterLayout.setBackgroundResource(R.color.bg_color_list_item_night);
			schoolLayout.setBackgroundResource(R.color.bg_color_list_item_night);
			notificationLayout.setBackgroundResource(R.color.bg_color_list_item_night);
			scoreLayout.setBackgroundResource(R.color.bg_color_list_item_night);
			feedbackLayout.setBackgroundResource(R.color.bg_color_list_item_night);
			checkVersionLayout.setBackgroundResource(R.color.bg_color_list_item_night);
			aboutLayout.setBackgroundResource(R.color.bg_color_list_item_night);
			
			logoutButton.setBackgroundResource(R.color.bg_color_list_item_night);
			
			// 分割线
			divider1.setBackgroundResource(R.color.line_main_night);
			divider2.setBackgroundResource(R.color.line_main_night);
			divider3.setBackgroundResource(R.color.line_main_night);
			divider4.setBackgroundResource(R.color.line_main_night);
			divider5.setBackgroundResource(R.color.line_main_night);
			divider6.setBackgroundResource(R.color.line_main_night);
			divider7.setBackgroundResource(R.color.line_main_night);
			divider8.setBackgroundResource(R.color.line_main_night);
			divider9.setBackgroundResource(R.color.line_main_night);
			divider10.setBackgroundResource(R.color.line_main_night);
		} else {
			// 日间模式
			settingLayout.setBackgroundResource(R.color.bg_color_main_skin_day);
			
			userCenterLayout.setBackgroundResource(R.color.bg_color_list_item_day);
			schoolLayout.setBackgroundResource(R.color.bg_color_list_item_day);
			notificationLayout.setBackgroundResource(R.color.bg_color_list_item_day);
			scoreLayout.setBackgroundResource(R.color.bg_color_list_item_day);
			feedbackLayout.setBackgroundResource(R.color.bg_color_list_item_day);
			checkVersionLayout.setBackgroundResource(R.color.bg_color_list_item_day);
			aboutLayout.setBackgroundResource(R.color.bg_color_list_item_day);
			
			logoutButton.setBackgroundResource(R.color.bg_color_list_item_day);
			
			// 分割线
			divider1.setBackgroundResource(R.color.line_main);
			divider2.setBackgroundResource(R.color.line_main);
			divider3.setBackgroundResource(R.color.line_main);
			divider4.setBackgroundResource(R.color.line_main);
			divider5.setBackgroundResource(R.color.line_main);
			divider6.setBackgroundResource(R.color.line_main);
			divider7.setBackgroundResource(R.color.line_main);
			divider8.setBackgroundResource(R.color.line_main);
			divider9.setBackgroundResource(R.color.line_main);
			divider10.setBackgroundResource(R.color.line_main);
		}
	}
	
	/**
	 * Created during field initialisation, before onCreate runs. It is the same listener given to
	 * UpgradeDialog and attached to the update layout's buttons.
	 */
	View.OnClickListener dialogClickListener = new UpdateDialogClickListener(this);
	
	/**
	 * updateType selects the dialog variant, and the explanation text comes from updateExplain.
	 * The returned dialog is kept in updateDialog.
	 */
	final void showUpdateDialog(int updateType) {
		UpgradeDialog updateDialogF = new UpgradeDialog();
		updateDialog = updateDialogF.show(SettingActivity.this, updateType,
			R.string.dialog_download_title,
			updateExplain,
			0,
			0,
			R.string.dialog_notupdate_txt,
			R.string.dialog_update_txt,
			dialogClickListener
		);
	}
	
	/**
	 * Fills an inflated update layout: fixed texts for the title, the buttons and the download
	 * question, then the explanation, and finally shows the button group that matches updateType.
	 */
	private void initUpdateDialogView(View toutView, int updateType) {
		
		TextView tv_title = (TextView) toutView
				.findViewById(R.id.tv_dialog_title);
		LinearLayout lt_notupdate = (LinearLayout) toutView
				.findViewById(R.id.lt_notupdate);
		LinearLayout lt_update = (LinearLayout) toutView
				.findViewById(R.id.lt_update);
		LinearLayout lt_mustupdate = (LinearLayout) toutView
				.findViewById(R.id.lt_mustupdate);
		LinearLayout lt_yesorno = (LinearLayout) toutView
				.findViewById(R.id.lt_yesorno);
		
		TextView tv_UpdateExplain = (TextView) toutView
				.findViewById(R.id.tv_UpdateExplain);
		
		TextView tv_whether_exit = (TextView) toutView
				.findViewById(R.id.tv_whether_exit);
		TextView tv_notupdate_txt = (TextView) toutView
				.findViewById(R.id.tv_notupdate_txt);
		TextView tv_ensure = (TextView) toutView.findViewById(R.id.tv_ensure);
		
		// 设置 标题
		tv_notupdate_txt.setText(R.string.dialog_notupdate_txt);
		tv_ensure.setText(R.string.dialog_update_txt);
		tv_title.setText(R.string.dialog_download_title);
		tv_whether_exit.setText(R.string.weather_download);
		tv_UpdateExplain.setText(updateExplain);
		
		// 2: optional update (yes/no buttons), 3: forced update
		if (updateType == ConstParam.VERSION_OPTION_UPDATE) {
			lt_mustupdate.setVisibility(View.GONE);
			lt_yesorno.setVisibility(View.VISIBLE);
			
		} else if (updateType == ConstParam.VERSION_MUST_UPDATE) {
			lt_mustupdate.setVisibility(View.VISIBLE);
			lt_yesorno.setVisibility(View.GONE);
		}
		
		// All three buttons share dialogClickListener.
		lt_notupdate.setOnClickListener(dialogClickListener);
		lt_update.setOnClickListener(dialogClickListener);
		lt_mustupdate.setOnClickListener(dialogClickListener);
	}
	
	/**
	 * Each handler receives this activity.
	 */
	private void initHandlers() {
		avatarHandler = new SettingHandler(this);
		logoutHandler = new ImageLoadHandler(this);
		updateHandler = new VersionCheckHandler(this);
	}
}
