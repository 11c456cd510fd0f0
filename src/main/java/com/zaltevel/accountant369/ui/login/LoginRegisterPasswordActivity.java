/*
 * Final registration step, where the user sets a password for the mobile number and code from the
 * previous screen. The phone number, code, register type and optional openId and accessToken
 * arrive as extras. A valid, matching password is encrypted and sent either to bindUnionId for
 * type "w" or to registerUser, with replies going to RegisterPasswordHandler. saveLoginInfo stores
 * a returned session and profile through UserManager and PreferenceStore.
 */
package com.zaltevel.accountant369.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import app.api.LoginRequest;
import app.api.UserApi;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.framework.accutils.PasswordEncryptor;
import com.zaltevel.accountant369.framework.accutils.PreferenceStore;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.manager.ButtonChangedManager;
import com.zaltevel.accountant369.ui.model.UserInfo;

public class LoginRegisterPasswordActivity extends Activity implements OnClickListener {

	private EditText passwordInput, confirmInput;
	private Button nextButton;

	String mobile;
	String verifyCode;
	String newPassword;
	String confirmPassword;
	String encryptedPassword;
	/**
	 * Strength score from DialogUtils as decimal text; only registerByMobile sends it.
	 */
	String passwordStrength;
	/**
	 * "w" means binding a third-party account; any other value means mobile registration, and a
	 * missing one becomes "r".
	 */
	String registerType;
	private String openId;
	private String accessToken;

	private Handler registerHandler;

	ButtonChangedManager buttonManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_three);
		readIntentExtras();
		initHandlers();
		initViews();

		ManageActivity.getInstance().addActivity(this);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The phone number and code extras are required: getString returns null for a missing key
		// and the toString call then throws.
		mobile = bundle.getString(AppConfig.phoneNumberKey).toString().trim();
		verifyCode = bundle.getString(AppConfig.validateCodeKey).toString()
				.trim();
		registerType = bundle.getString(AppConfig.typeParamKey);
		// When DialogUtils.isEmpty reports the type empty it becomes "r", which onClick treats as
		// mobile registration.
		if (DialogUtils.isEmpty(registerType)) {
			registerType = "r";
		}

		// Both may be null outside a third-party binding; they are passed on as they are.
		openId = bundle.getString("openId");
		accessToken = bundle.getString("accessToken");
	}

	private void initViews() {
		TopBarHelper.setTitle(this, getResources().getString(R.string.set_password));
		TopBarHelper.showBackButton(this);

		passwordInput = (EditText) findViewById(R.id.et_user_name);
		confirmInput = (EditText) findViewById(R.id.et_user_password);
		nextButton = (Button) findViewById(R.id.bt_step_next);
		nextButton.setText(R.string.register);

		// Both fields mask their input.
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		// 按钮输入状态管理
		buttonManager = new ButtonChangedManager();
		buttonManager.bindWatcher(passwordInput, ButtonChangedManager.MODE.PASSWORD);
		buttonManager.bindWatcher(confirmInput, ButtonChangedManager.MODE.PASSWORD);
		buttonManager.setSubmitButton(nextButton);

		nextButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_step_next:
			newPassword = passwordInput.getText().toString().trim();
			confirmPassword = confirmInput.getText().toString().trim();
			int strengths = DialogUtils.getPasswordStrength(newPassword);
			passwordStrength = String.valueOf(strengths);

			// Checks run in order and stop at the first failure: both fields empty, strength below
			// 1, then a mismatch. Only the both-empty case gets the not-null message; for example
			// "abc1" against "abc2", given a strength of 1 or more, reaches the mismatch message.
			if (TextUtils.isEmpty(newPassword) && TextUtils.isEmpty(confirmPassword)) {
				DialogUtils.showToastRes(this, R.string.password_not_null);
			} else if (strengths < 1) {
				DialogUtils.showToast(this, getResources().getString(R.string.PwdStrength_Low_Reinput));
			} else if (!newPassword.equals(confirmPassword)) {
				DialogUtils.showToast(this, getResources().getString(R.string.password_different));
			} else {
				// 密码加密
				try {
					// Only the encrypted form is sent to the server. The match check above
					// guarantees that encrypting newPassword gives the same result as encrypting
					// confirmPassword.
					encryptedPassword = PasswordEncryptor.encrypt(newPassword)
							.trim();

					if("w".equalsIgnoreCase(registerType)) {
						bindThirdPartyAccount();
					} else {
						registerByMobile();
					}
				} catch (Exception e) {
					// Failures from encryption or from starting the request are only printed; the
					// user sees no message.
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 绑定第三方登陆账号
	 */
	private void bindThirdPartyAccount() {
		LoginRequest.getInstance().bindUnionId(this, registerHandler, "1", mobile, encryptedPassword, verifyCode, openId, accessToken);
	}

	/**
	 * 手机号码注册
	 */
	private void registerByMobile() {
		UserApi.getInstance().registerUser(this, registerHandler, mobile, encryptedPassword, verifyCode, passwordStrength);
	}

	/**
	 * Stores a login reply locally and reports whether it was usable. It returns false without
	 * saving anything when the reply, its result or its session id is missing; otherwise it saves
	 * the session token, the user id under userInfoKey, the mobile as both mobile and account
	 * name, and the nickname, avatar and user type from the reply.
	 */
	public boolean saveLoginInfo(UserInfo obj) {

		if(null == obj || null == obj.result) {
			return false;
		}

		String session = obj.result.sessionId;
		String userid = obj.result.userId + "";

		if (TextUtils.isEmpty(session) || TextUtils.isEmpty(userid)) {
			return false;
		}

		// 本地缓存user_session和user_id
		UserManager.getInstance(this).setToken(session);

		// 加入user_id
		PreferenceStore settings = new PreferenceStore(this);
		settings.save(AppConfig.userInfoKey, AppConfig.userIdKey, userid);

		// 用户手机号码
		UserManager.getInstance(this).setMobile(mobile);

		// 用户名
		UserManager.getInstance(this).setAccount(mobile);

		UserManager.getInstance(this).setNickname(obj.result.nickname);
		UserManager.getInstance(this).setAvatar(obj.result.avatar);

		// 用户类型
		UserManager.getInstance(this).setUserType(obj.result.userType);

		return true;
	}

	private void initHandlers() {
		// Created in onCreate before any click, so registerHandler is set when onClick passes it
		// to the API.
		registerHandler = new RegisterPasswordHandler(this);
	}
}
