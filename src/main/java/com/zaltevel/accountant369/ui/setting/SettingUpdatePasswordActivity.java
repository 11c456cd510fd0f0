/*
 * Final step of resetting a password: the code from the previous step arrives in the intent
 * extras, the user types the new password twice, and a valid pair is encrypted and sent with the
 * session token, that code and a strength level through UserApi.updatePassword, the reply going to
 * a PasswordUpdateHandler. A ButtonChangedManager watches both fields in password mode and is
 * given the complete button to manage.
 */
package com.zaltevel.accountant369.ui.setting;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.api.UserApi;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.ActivityUtils;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.framework.accutils.PasswordEncryptor;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.manager.ButtonChangedManager;
import com.zaltevel.accountant369.ui.skin.SkinBackground;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;

/**
 * 找回密码
 * 
 * 
 */
@SuppressWarnings("deprecation")
public class SettingUpdatePasswordActivity extends SkinableActivity implements View.OnClickListener {

	/**
	 * 提示layout
	 */
	private LinearLayout hintLayout;
	/**
	 * 新密码
	 */
	private EditText newPasswordInput;
	/**
	 * 确认密码
	 */
	private EditText confirmPasswordInput;
	/**
	 * 下一步按钮
	 */
	private Button nextButton;
	/**
	 * 用户密码
	 */
	String newPassword;
	String passwordHint;
	String confirmCode;
	String encryptedPassword;
	/**
	 * Strength level as text, recomputed on every confirm click.
	 */
	String passwordStrength;
	/**
	 * 验证码
	 */
	String passwordCode;

	/**
	 * 控制器
	 */
	private Handler handler;
	private ButtonChangedManager buttonManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_three);
		// Reads the verification code into passwordCode before any view exists.
		setupSkin();
		initHandler();
		initViews();
		ManageActivity.getInstance().addActivity(this);
		ManageActivity.getInstance().removeActivity(this);
	}

	private void initViews() {
		ActivityUtils.initActivity(this);
		// 设置页面title
		TopBarHelper.setTitle(this, getString(R.string.reset_password));
		hintLayout = (LinearLayout) findViewById(R.id.lt_hint_info);
		// This layout's et_user_name and et_user_password fields hold the new and the confirm
		// password.
		newPasswordInput = (EditText) findViewById(R.id.et_user_name);
		confirmPasswordInput = (EditText) findViewById(R.id.et_user_password);
		nextButton = (Button) findViewById(R.id.bt_step_next);
		hintLayout.setVisibility(View.VISIBLE);
		// The shared next button is relabelled as the final complete action.
		nextButton.setText(R.string.complete);
		nextButton.setOnClickListener(this);
		newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		buttonManager = new ButtonChangedManager(this);
		buttonManager.bindWatcher(newPasswordInput, ButtonChangedManager.MODE.PASSWORD);
		buttonManager.bindWatcher(confirmPasswordInput, ButtonChangedManager.MODE.PASSWORD);
		buttonManager.setSubmitButton(nextButton);
	}

	/**
	 * 读取传入的验证码
	 */
	public void setupSkin() {
		// Precondition: the starting intent must carry extras, since the code is read from the
		// Bundle directly.
		Bundle bundle = getIntent().getExtras();
		passwordCode = bundle.getString(AppConfig.passwordKey);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_step_next:
			newPassword = newPasswordInput.getText().toString().trim();
			String confirmPassword = confirmPasswordInput.getText().toString().trim();
			// Strength is computed before the empty check, so an empty entry is rated too, then
			// rejected by the first branch.
			int level = DialogUtils.getPasswordStrength(newPassword);
			passwordStrength = String.valueOf(level);
			// Checks run in order: both fields filled, strength at least 1, then equality; e.g. a
			// pair rated level 0 is refused as too weak before the two values are ever compared.
			if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
				DialogUtils.showToast(this, getResources().getString(R.string.password_not_null));
			} else {
				if (level < 1) {
					DialogUtils.showToast(this, getResources().getString(R.string.PwdStrength_Low_Reinput));
				} else {
					if (newPassword.equals(confirmPassword)) {
						// Only the encrypted new password is sent, together with the session
						// token, the code from the intent and the strength text.
						encryptedPassword = PasswordEncryptor.encrypt(newPassword).trim();
						UserApi.getInstance().updatePassword(this, handler,
								UserManager.getInstance(SettingUpdatePasswordActivity.this).getToken(), passwordCode,
								encryptedPassword, passwordStrength);
					} else {
						DialogUtils
								.showToast(this, getResources().getString(R.string.password_different));
					}
				}
			}
			break;
		}
	}

	@Override
	protected void applySkin() {
		TopBarHelper.applyTopBarTheme(this);
		SkinBackground.applyBackground(this);
	}

	private void initHandler() {
		handler = new PasswordUpdateHandler(this);
	}
}
