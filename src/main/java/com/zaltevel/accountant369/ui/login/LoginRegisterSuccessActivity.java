/*
 * Shows the registration success screen with two ways out. The enter button opens MainActivity
 * with user type 1, and the verify-school row opens SettingVerifyAccSchActivity with source 1.
 * Both branches call ManageActivity.finishAll before starting the next screen, and this activity
 * adds itself to that list in onCreate.
 */
package com.zaltevel.accountant369.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.framework.accutils.Topbar;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.manager.AppConfig;

/**
 * 
 * @describe 注册成功
 */
public class LoginRegisterSuccessActivity extends Activity implements View.OnClickListener {
	// 登录
	private Button btnEnter;
	// 立即去验证学校
	private LinearLayout llVerifySchool;

	/**
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_four);
		initView();
		ManageActivity.getInstance().addActivity(this);
	}

	/**
	 * 初始化View
	 */
	private void initView() {

		// Unlike the other success screens, this one leaves the verify-school row visible, because
		// that row is one of its two exits.
		Topbar.setTitle(this, getResources().getString(R.string.register));
		Topbar.back(this);

		btnEnter = (Button) findViewById(R.id.btn_enter);
		llVerifySchool = (LinearLayout) findViewById(R.id.ll_verify_school);

		btnEnter.setOnClickListener(this);
		llVerifySchool.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_enter:
			// 无学校账户
			ManageActivity.getInstance().finishAll();

			Intent mainIntent = new Intent(LoginRegisterSuccessActivity.this, MainActivity.class);
			Bundle bundle = new Bundle();
			// User type 1 travels in the extras bundle under AppConfig.userTypeKey, the same value
			// SettingSuccessActivity sends.
			bundle.putInt(AppConfig.userTypeKey, 1);
			mainIntent.putExtras(bundle);
			startActivity(mainIntent);
			// Only this branch calls finish directly; the verify branch relies on finishAll alone.
			finish();
			break;
		case R.id.ll_verify_school:
			// 立即去验证学校账户
			ManageActivity.getInstance().finishAll();

			Intent verifyIntent = new Intent(LoginRegisterSuccessActivity.this, SettingVerifyAccSchActivity.class);
			// Source 1 is added as a plain extra, which ends up in the same extras as a bundle
			// would.
			verifyIntent.putExtra(AppConfig.versourceKey, 1);
			startActivity(verifyIntent);

			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		}
	}
}
