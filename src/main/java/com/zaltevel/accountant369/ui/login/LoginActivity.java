/*
 * Entry login screen. It checks the username and password, builds a salted password hash with a
 * per-screen random code, and sends the login request through loginHandler. It also links to the
 * registration and forgot-password screens. WeChat login registers a broadcast receiver before
 * launching authorization, because the callback arrives as a broadcast, and onDestroy unregisters
 * it. saveLoginInfo stores the session and profile for the credentials entered last. Pressing back
 * twice within two seconds clears the app-open preferences and finishes every tracked activity.
 */
package com.zaltevel.accountant369.ui.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import app.api.AuthApi;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.framework.accutils.PasswordEncryptor;
import com.zaltevel.accountant369.framework.accutils.PreferenceStore;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.open.weixin.WeixinAuth;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.manager.ButtonChangedManager;
import com.zaltevel.accountant369.ui.model.UserInfo;

public class LoginActivity extends Activity implements View.OnClickListener {

	private static final long EXIT_INTERVAL = 2000L;
	// 内部变量
	private long lastBackPressTime = -1;// 上一次按返回键的时间
	private String randomCode, username, password, verifyToken;
	private Handler loginHandler;
	/**
	 * Records whether the WeChat receiver is registered, so unregisterWeixinReceiver only
	 * unregisters one that exists.
	 */
	private Boolean receiverRegistered = false;// 标識是否已註冊廣播接收者

	public static String TAG = "LoginActivity";

	// UI变量
	private EditText usernameInput;
	private EditText passwordInput;
	private Button loginButton;
	private TextView registerLink;
	private TextView forgetPasswordLink;
	private ImageButton weixinLoginButton;
	private ButtonChangedManager buttonChangedManager;

	// 处理微信登录验证回调的广播接收器对象，因微信回调是以此形式传递的
	private BroadcastReceiver weixinCallbackReceiver = new LoginReceiver(this);
	// 处理登录注册的消息列表信息
	Handler loginResultHandler = new LoginRegisterHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// 初始化Handler
		initHandler();

		// 初始化各UI
		initViews();

		// 此Activity为主要进入的页面，放入AppInstance列表中
		ManageActivity.getInstance().addActivity(this);
	}

	private void doNothing() {

	}

	private void initViews() {
		// show title
		TopBarHelper.hideLeft(this);
		TopBarHelper.setTitle(this, R.string.login);
		TopBarHelper.hideRight(this);

		// 实例化对象
		usernameInput = (EditText) findViewById(R.id.et_username);
		passwordInput = (EditText) findViewById(R.id.et_password);
		loginButton = (Button) findViewById(R.id.btn_login);
		registerLink = (TextView) findViewById(R.id.tv_regisiter_369);
		forgetPasswordLink = (TextView) findViewById(R.id.tv_forget_password);
		weixinLoginButton = (ImageButton) findViewById(R.id.ibtn_weixin_login);

		// 密碼輸入時顯示為默認效果
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		loginButton.setOnClickListener(this);
		registerLink.setOnClickListener(this);
		forgetPasswordLink.setOnClickListener(this);
		weixinLoginButton.setOnClickListener(this);

		buttonChangedManager = new ButtonChangedManager();
		buttonChangedManager.bindWatcher(usernameInput, ButtonChangedManager.MODE.NAME);
		buttonChangedManager.bindWatcher(passwordInput, ButtonChangedManager.MODE.PASSWORD);
		buttonChangedManager.setSubmitButton(loginButton);
		loadSavedUsername();
	}

	// 读取保存的用户名，并生成本次登录的随机码
	private void loadSavedUsername() {
		String username = UserManager.getInstance(this).getAccount();
		if (username != null) {
			usernameInput.setText(username);
		}
		// The random code is generated once per screen creation and reused for every login attempt
		// on this screen.
		this.randomCode = String.valueOf(randomNumber());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// 实例化系统对象
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// 隐藏软键盘
			View focus = getCurrentFocus();
			if (focus != null) {
				imm.hideSoftInputFromWindow(focus.getApplicationWindowToken(), 0);
			}

			username = usernameInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();
			if (TextUtils.isEmpty(username)) {
				DialogUtils.showToast(LoginActivity.this,
						getResources().getString(R.string.user_name_not_null));
			} else if (TextUtils.isEmpty(password)) {
				DialogUtils.showToast(LoginActivity.this,
						getResources().getString(R.string.password_not_null));
			} else {
				// The username must be either a mobile number or an email address. Anything else
				// shows a format error and sends no request.
				if (DialogUtils.isMobileNumber(username) || DialogUtils.isEmail(username)) {
					// The password is hashed, trimmed, joined with the random code, and hashed
					// again. For example, with randomCode "417" the value sent is
					// encrypt(encrypt(password) + "417"). The code itself is also sent so the
					// other side can apply the same salt.
					String encryptPassword = PasswordEncryptor
							.encrypt(
									PasswordEncryptor.encrypt(password)
											.trim() + randomCode)
							.trim();

					AuthApi.getInstance().login(this, loginHandler, username, encryptPassword, randomCode);
				} else {
					DialogUtils.showToast(this, getResources().getString(R.string.format_error));
				}
			}
			break;
		case R.id.tv_regisiter_369:// 注冊賬號
			Intent intentReg = new Intent(LoginActivity.this,
					LoginRegisterActivity.class);
			startActivity(intentReg);
			break;
		case R.id.tv_forget_password:
			Intent intentFp = new Intent(LoginActivity.this,
					LoginForgetPassWordActivity.class);
			startActivity(intentFp);
			break;
		case R.id.ibtn_weixin_login:
			// Registering before launching authorization ensures the callback broadcast is not
			// missed.
			registerWeixinReceiver();
			WeixinAuth.launchAuth();
			break;
		default:
			break;
		}
	}

	public int randomNumber() {
		// Math.random() returns a value in [0, 1), so the result ranges from 0 to 999. For
		// example, 0.4173 * 1000 truncates to 417.
		return (int) (Math.random() * 1000);
	}

	@Override
	protected void onDestroy() {
		unregisterWeixinReceiver();
		super.onDestroy();
	}

	/**
	 * Returns false, and stores nothing, when the response has no result or no session id. The
	 * username and password saved here are the fields captured by the last login click, so this
	 * only makes sense after that click.
	 */
	final boolean saveLoginInfo(UserInfo info) {
		boolean result = false;
		if (info.result != null && info.result.sessionId != null) {

			String sessionId = info.result.sessionId;
			// 保存sessionId, username, password, nickname, avatar, userType,
			// organs, userId
			UserManager.getInstance(this).setToken(sessionId);
			UserManager.getInstance(this).setAccount(username);
			UserManager.getInstance(this).setPassword(password);
			UserManager.getInstance(this).setNickname(info.result.nickname);
			UserManager.getInstance(this).setAvatar(info.result.avatar);
			UserManager.getInstance(this).setUserType(info.result.userType);
			UserManager.getInstance(this).saveOrgans(info.result.organs);
			UserManager.getInstance(this).setUserId(info.result.userId);
			result = true;
		}
		return result;
	}

	private void initHandler() {
		loginHandler = new LoginHandler(this);
	}

	// 响应返回动作
	@Override
	public void onBackPressed() {
		long ct = System.currentTimeMillis();
		// A second press less than 2000 ms after the last toast exits. For example, presses at
		// 10000 and 11500 exit, because the gap is 1500. A press at 12500 instead shows the toast
		// again and restarts the window.
		if (ct - lastBackPressTime >= 2000) {
			lastBackPressTime = ct;
			Toast.makeText(getApplicationContext(), R.string.ExitApp,
					Toast.LENGTH_SHORT).show();
		} else {
			SharedPreferences settings = new PreferenceStore(this)
					.getPreferences(AppConfig.appOpenInfoKey);
			// Clears the app-open preferences before finishing every activity registered with
			// ManageActivity.
			settings.edit().clear().commit();
			ManageActivity.getInstance().finishAll();
			super.onBackPressed();
		}
	}

	/**
	 * Unregister the broadcast receiver of weixin call back
	 */
	private void unregisterWeixinReceiver() {
		if (receiverRegistered) {
			unregisterReceiver(weixinCallbackReceiver);
		}
		// Reset on every call, so a repeated call does not unregister the same receiver twice.
		receiverRegistered = false;
	}

	/**
	 * register broadcast receiver for weixin call back
	 */
	private void registerWeixinReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zaltevel.accountant369.open.weixin.WEIXIN_CALLBACK");
		this.registerReceiver(weixinCallbackReceiver, intentFilter);
		receiverRegistered = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses any progress dialog so it does not stay on screen while another activity is in
		// front.
		DialogUtils.dismissDialog();
	}
}
