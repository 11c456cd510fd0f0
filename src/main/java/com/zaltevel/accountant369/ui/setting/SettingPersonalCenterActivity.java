/*
 * Shows the user's avatar and account and links to the nickname and password screens. The avatar
 * file name comes from the intent or the stored small-avatar path; the image is read from the
 * local avatar directory, or decoded from the stored avatar value and cached there. Tapping the
 * avatar opens a dialog whose options go to PortraitOptionListener; gallery and camera results
 * return to onActivityResult, go through the system crop action, and the 150x150 crop is saved as
 * head.jpg and uploaded, with AvatarUploadCallback taking the reply. A receiver for nickname
 * changes lives from onCreate to onDestroy.
 */
package com.zaltevel.accountant369.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.ActivityUtils;
import com.zaltevel.accountant369.framework.accutils.AvatarHelper;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.skin.SkinBackground;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 个人中心
 * 
 * 
 */
@SuppressWarnings("deprecation")
public class SettingPersonalCenterActivity extends SkinableActivity implements View.OnClickListener {

	public static String TAG = "SettingPersonalCenterActivity";

	/**
	 * 头像布局
	 */
	private LinearLayout headPortraitLayout;
	/**
	 * 用户名层级
	 */
	private LinearLayout userNameLayout;
	/**
	 * 用户名
	 */
	TextView usernameText;
	/**
	 * 密码布局
	 */
	private LinearLayout passwordLayout;
	/**
	 * Rebuilt as a new Dialog each time the avatar row is tapped.
	 */
	Dialog portraitDialog;
	ImageView headImage;
	/**
	 * 头像 文件名
	 */
	String headPictureName;

	/**
	 * 横线
	 */
	private View divider1 = null;
	private View divider2 = null;
	private View divider3 = null;
	private View divider4 = null;

	/**
	 * 接收器
	 */
	private BroadcastReceiver refreshReceiver = new NickNameReceiver(this);

	/**
	 * Set to an AvatarHandler by initHandler, the first step after setContentView in onCreate.
	 */
	Handler handler;

	@Override
	protected void onCreate(Bundle onSavedInstance) {
		super.onCreate(onSavedInstance);
		setContentView(R.layout.activity_personal_center);
		initHandler();
		initViews();
		setupSkin();
		ManageActivity.getInstance().addActivity(this);
		ManageActivity.getInstance().removeActivity(this);
		// Needs headImage from initViews and headPictureName from setupSkin, so it must stay after
		// both calls.
		loadHeadPortrait();
		// Registered last; onDestroy unregisters the same receiver, so the two calls must stay
		// paired.
		registerRefreshReceiver();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 读取头像文件名
	 */
	private void setupSkin() {
		// The intent extra wins; otherwise the file-name part of the stored small-avatar path is
		// used, and if both are absent headPictureName stays null and loadHeadPortrait shows
		// nothing.
		headPictureName = getIntent().getStringExtra(AppConfig.pictureNameKey);
		if (headPictureName == null) {
			String path = UserManager.getInstance(SettingPersonalCenterActivity.this).getString(
					AppConfig.avatarSmallKey);
			if (path != null) {
				headPictureName = AspireUtils.getFileName(path);
			}
		}
	}

	@Override
	protected void applySkin() {
		TopBarHelper.applyTopBarTheme(this);
		SkinBackground.applyBackground(this);
		// 1 为夜间模式
		if (SkinManager.getInstance(SettingPersonalCenterActivity.this).getMode() == 1) {
			// Both branches reset every row and all four dividers, so switching mode either way
			// leaves no row in the other mode's colours.
			headPortraitLayout.setBackgroundResource(R.color.bg_color_list_item_night);
			userNameLayout.setBackgroundResource(R.color.bg_color_list_item_night);
			passwordLayout.setBackgroundResource(R.color.bg_color_list_item_night);
			divider1.setBackgroundResource(R.color.line_main_night);
			divider2.setBackgroundResource(R.color.line_main_night);
			divider3.setBackgroundResource(R.color.line_main_night);
			divider4.setBackgroundResource(R.color.line_main_night);
		} else {
			headPortraitLayout.setBackgroundResource(R.color.bg_color_list_item_day);
			userNameLayout.setBackgroundResource(R.color.bg_color_list_item_day);
			passwordLayout.setBackgroundResource(R.color.bg_color_list_item_day);
			divider1.setBackgroundResource(R.color.line_main);
			divider2.setBackgroundResource(R.color.line_main);
			divider3.setBackgroundResource(R.color.line_main);
			divider4.setBackgroundResource(R.color.line_main);
		}
	}

	/**
	 * 注册广播接收器
	 */
	private void registerRefreshReceiver() {
		IntentFilter filter = new IntentFilter();
		// The receiver hears only the nickname-change action key from AppConfig.
		filter.addAction(AppConfig.changeNickNameKey);
		registerReceiver(refreshReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void loadHeadPortrait() {
		// The cached file in the avatar directory is tried first; if it can't be loaded, the
		// stored small-avatar value is decoded and written to that same file name, so a later load
		// finds it on disk.
		if (headPictureName != null) {
			Bitmap bm = StringUtils.loadBitmap(AppConfig.userHeadImageDirPath + headPictureName,
					SettingPersonalCenterActivity.this);
			if (bm != null) {
				headImage.setImageBitmap(bm);
			} else {
				UserManager um = UserManager.getInstance(SettingPersonalCenterActivity.this);
				bm = StringUtils.decodeBitmap(um.getString(AppConfig.avatarSmallKey));
				if (bm != null) {
					saveHeadBitmap(bm, headPictureName);
					headImage.setImageBitmap(bm);
				}
			}
		}
	}

	private void initHandler() {
		handler = new AvatarHandler(this);
	}

	/**
	 * 得到ui控件
	 */
	private void initViews() {
		ActivityUtils.initActivity(this);
		// 设置页面title
		TopBarHelper.setTitle(this, getResources().getString(R.string.personal_center));
		headImage = (ImageView) findViewById(R.id.img_head);
		headPortraitLayout = (LinearLayout) findViewById(R.id.lt_head_portrait);
		userNameLayout = (LinearLayout) findViewById(R.id.lt_user_name);
		usernameText = (TextView) findViewById(R.id.tv_username);
		passwordLayout = (LinearLayout) findViewById(R.id.lt_modification_password);
		divider1 = findViewById(R.id.line1);
		divider2 = findViewById(R.id.line2);
		divider3 = findViewById(R.id.line3);
		divider4 = findViewById(R.id.line4);
		bindClickListeners();
		UserManager um = UserManager.getInstance(this);
		// Filled once here from UserManager's stored account.
		usernameText.setText(um.getAccount());
	}

	private void bindClickListeners() {
		headPortraitLayout.setOnClickListener(this);
		userNameLayout.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.lt_head_portrait:
			// 选择头像
			showPortraitDialog();
			break;
		case R.id.lt_user_name:
			// 修改用户名
			intent = new Intent(this, SettingModificationNickNameActivity.class);
			startActivity(intent);
			break;
		case R.id.lt_modification_password:
			// 修改密码
			intent = new Intent(this, SettingModificationPasswordActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 打开照相和上传现有图片dialog
	 */
	private void showPortraitDialog() {
		// A fresh view and dialog are inflated on every tap; earlier dialog instances are not
		// reused.
		View view = SettingPersonalCenterActivity.this.getLayoutInflater().inflate(R.layout.head_portrait_dialog, null);
		portraitDialog = new Dialog(SettingPersonalCenterActivity.this, R.style.Theme_dialog);
		portraitDialog.setContentView(view, new ViewGroup.LayoutParams(getWindowManager().getDefaultDisplay()
				.getWidth(), ViewGroup.LayoutParams.FILL_PARENT));
		Window window = portraitDialog.getWindow();
		initDialogButtons(view);
		window.setWindowAnimations(R.style.main_menu_animstyle);
		portraitDialog.show();
		// 获取状态栏高度
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible window frame is the height taken up by the status bar.
		int statusBarHeight = frame.top;
		// 获取屏幕的宽和高
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lays = portraitDialog.getWindow().getAttributes();
		lays.width = display.getWidth(); // 设置宽度
		// A third of the screen below the status bar, minus one more status-bar height; e.g. a
		// 1920 display with a 60 status bar gives (1920 - 60) / 3 - 60 = 560 pixels.
		lays.height = (display.getHeight() - statusBarHeight) / 3 - statusBarHeight;
		portraitDialog.getWindow().setAttributes(lays);
		portraitDialog.getWindow().setGravity(Gravity.CENTER);
		// Touching outside the dialog dismisses it.
		portraitDialog.setCanceledOnTouchOutside(true);
	}

	private void initDialogButtons(View view) {
		LinearLayout photographUpload = (LinearLayout) view.findViewById(R.id.lt_photograph_uploading);
		LinearLayout existingUploadLayout = (LinearLayout) view.findViewById(R.id.lt_existing_uploading);

		// Both options share one listener instance that was created with this activity.
		photographUpload.setOnClickListener(portraitOptionListener);
		existingUploadLayout.setOnClickListener(portraitOptionListener);
	}

	/**
	 * 监听事件
	 */
	View.OnClickListener portraitOptionListener = new PortraitOptionListener(SettingPersonalCenterActivity.this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri uri = null;
		switch (requestCode) {
		case AvatarHelper.REQUEST_GALLERY:
			if (resultCode == Activity.RESULT_OK) {
				// The picked image's Uri is handed straight to the crop step.
				uri = data.getData();
				cropImage(uri);
			}
			break;
		case AvatarHelper.REQUEST_CAMERA:
			if (resultCode == Activity.RESULT_OK) {
				// The camera result is read from head.jpg in the external storage root rather than
				// from data.
				uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg"));
				cropImage(uri);
			}
			break;
		case AvatarHelper.REQUEST_CROP:
			// Crop results are processed whenever data is non-null; a crop that returns no data
			// does nothing.
			if (data != null) {
				File file = new File(AppConfig.userHeadImageDirPath + "head.jpg");
				// The old head.jpg is removed and an empty one created first; if creation fails
				// the case ends and nothing is saved or uploaded.
				if (file.exists()) {
					file.delete();
				}
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					break;
				}
				// The crop comes back as a bitmap in the "data" extra because cropImage asked for
				// return-data.
				Bitmap bm = data.getExtras().getParcelable("data");
				if (bm != null) {
					saveHeadBitmap(bm, "head.jpg");
				}
				if (bm != null) {
					// Without a network only a toast is shown; the bitmap has already been written
					// to head.jpg.
					if (NetworkManager.isNetworkAvailable(SettingPersonalCenterActivity.this)) {
						AjaxParams params = new AjaxParams();
						// The form carries the saved head.jpg under the avatar key plus method
						// name, platform, client version, channel and session token.
						try {
							params.put(AppConfig.avatarKey, new File(AppConfig.userHeadImageDirPath
									+ "head.jpg"));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						params.put(AppConfig.methodKey, "user.avatar.update");
						params.put(AppConfig.appIdKey, AppConfig.clientPlatform);
						params.put(AppConfig.clientVersionKey, AppConfig.clientVersion);
						params.put(AppConfig.channelKey, AppConfig.channelValue);
						UserManager um = UserManager.getInstance(SettingPersonalCenterActivity.this);
						params.put(AppConfig.sessionIdKey, um.getToken());
						// The cropped bitmap is handed to AvatarUploadCallback together with this
						// activity.
						FinalHttp finalHttp = new FinalHttp();
						finalHttp.post("https://www.ledger-app.example/app-proxy/jsonrpc/fileUpload.do/user.avatar.update",
								params, new AvatarUploadCallback(SettingPersonalCenterActivity.this, bm));
					} else {
						DialogUtils.showToast(SettingPersonalCenterActivity.this, getResources().getString(
								R.string.checkNetwork));
					}
				}
			}
			break;
		}
		// The superclass is called after every request code, handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 *            图片路径
	 */
	public void cropImage(Uri uri) {
		// Asks for a 1:1 crop scaled to 150x150 and returned inline, which the REQUEST_CROP branch
		// of onActivityResult reads from the "data" extra.
		Intent intent = new Intent(AppConfig.cropImageActionKey);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, AvatarHelper.REQUEST_CROP);
	}

	/**
	 * 保存头像
	 */
	final void saveHeadBitmap(Bitmap bm, String name) {
		// Writes a JPEG at quality 100 into the avatar directory under the given name, replacing
		// any file there; errors are only logged, and the stream is flushed and closed in finally
		// when it was opened.
		String fileImage = AppConfig.userHeadImageDirPath + name;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fileImage);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerRefreshReceiver in onCreate.
		unregisterReceiver(refreshReceiver);
	}
}
