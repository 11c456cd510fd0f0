/*
 * Confirmation screen shown after email verification. It reuses the registration result layout
 * with a notice text and a single button. The button finishes every tracked activity and opens the
 * login screen again.
 */
package com.zaltevel.accountant369.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.ui.common.TopBarHelper;

public class LoginEmailVerifyActivity extends Activity implements
		View.OnClickListener {

	private TextView successText;
	private Button enterButton;
	private LinearLayout schoolVerifyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_four);

		// 搭建界面。
		setupView();
		// 将此页面压入列表中。
		ManageActivity.getInstance().addActivity(this);
	}

	private void setupView() {
		// 绑定资源对象。
		bindViews();
		// 显示标题和背景
		TopBarHelper.applyTopBarTheme(this);
		TopBarHelper.setTitle(this,getResources().getString(R.string.email_verify));
		// 隐藏不相关的布局。
		schoolVerifyLayout.setVisibility(View.GONE);
	}

	private void bindViews() {
		successText = (TextView) this.findViewById(R.id.tv_success);
		enterButton = (Button) this.findViewById(R.id.btn_enter);
		schoolVerifyLayout = (LinearLayout) this
				.findViewById(R.id.ll_verify_school);
		// The layout's success text is replaced with the email notice, and the button is
		// relabelled to return to login.
		successText.setText(getResources().getString(R.string.emailver_toast_info));
		successText.setTextSize(16);//设置字体大小
		enterButton.setText(R.string.back_login_interface);
		enterButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_enter:// 返回到登录主界面
			// Finishing every tracked activity first clears the registration and verification
			// screens, so the new login screen is the only one left in the flow.
			ManageActivity.getInstance().finishAll();
			Intent intent = new Intent(LoginEmailVerifyActivity.this,
					LoginActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
