/*
 * Invite-code verification screen. It reads the session token and an entry mode from the intent,
 * adjusts the back control and skin to that mode, and on tap sends a non-empty code with the
 * session to checkInviteCode, whose reply goes to VerifyAccSchoolHandler.
 */
package com.zaltevel.accountant369.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.api.InviteCodeApi;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.skin.SkinBackground;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;

public class SettingVerifyAccSchActivity extends SkinableActivity implements
		OnClickListener {

	private static final String TAG = "SettingVerifyAccSchActivity";

	private int fromMode = 0; // 0 登陆后入口， 1引导页进入

	private EditText invitationCodeInput; // 邀请码
	private Button verifyButton;
	private ImageView backButton;

	private Handler verifyHandler;
	public String sessionId;
	String invitationCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_verify_school);

		// setupSkin must run before initViews, which reads fromMode to choose the back control.
		setupSkin();

		initHandler();
		initViews();

		ManageActivity.getInstance().addActivity(this);
	}
	
	/**
	 * Reads the session token and the entry mode; a missing mode extra gives 0.
	 */
	private void setupSkin() {
		sessionId = UserManager.getInstance(this).getToken();

		// 引导进入或者登陆后进入
		fromMode = getIntent().getIntExtra(AppConfig.versourceKey, 0);
	}
	private void initViews() {
		// From the guide page the top-left icon returns to LoginActivity; otherwise the shared
		// top-bar back button is used.
		if (fromMode == 1) {
			backButton = (ImageView) findViewById(R.id.menu_top_left);
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(this);
		} else {
			TopBarHelper.showBackButton(this);
		}

		TopBarHelper.setTitle(this,
				getResources().getString(R.string.verify));
		invitationCodeInput = (EditText) findViewById(R.id.et_invitation_code);
		verifyButton = (Button) findViewById(R.id.bt_verify);


		verifyButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_verify:

			invitationCode = invitationCodeInput.getText().toString().trim();
			// An empty code only shows a toast; no request is sent.
			if (TextUtils.isEmpty(invitationCode)) {
				// 邀请码输入提示
				DialogUtils.showToast(this, getResources().getString(
						R.string.invitation_code_not_null));
			} else {
				InviteCodeApi.getInstance().checkInviteCode(this, verifyHandler, sessionId, invitationCode);
			}
			break;
		case R.id.menu_top_left: // 返回
			// LoginActivity is started on top; this screen is not finished.
			startActivity(new Intent(this, LoginActivity.class));
			break;
		}
	}
	
	@Override
	protected void applySkin() {
		// The top-bar theme and skin background are applied only when not entered from the guide
		// page.
		if (fromMode != 1) {
			TopBarHelper.applyTopBarTheme(this);

			SkinBackground.applyBackground(this);
			final int mode = SkinManager.getInstance(this).getMode();
			if (mode == 1) {
			}
		}
	}

	private void initHandler() {
		// Created in onCreate before initViews, so verifyHandler is set before the verify button
		// can be tapped.
		verifyHandler = new VerifyAccSchoolHandler(this);
	}

}
