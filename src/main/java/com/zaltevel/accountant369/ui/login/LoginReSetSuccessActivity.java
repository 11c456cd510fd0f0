/*
 * Shows the password-changed success screen on a shared layout and returns to LoginActivity either
 * when the enter button is tapped or when a five-second countdown ends. findView hides the
 * school-verification row, and then initActivity starts TimeCount, whose ticks relabel the button
 * with the seconds left. The click handler, the timer and onDestroy all use the same timer field,
 * and each of them cancels it or ends the screen.
 */
package com.zaltevel.accountant369.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.framework.accutils.Topbar;

/**
 * 
 * @Description:修改密码成功页
 */
public class LoginReSetSuccessActivity extends Activity implements View.OnClickListener{

	private Button bt_Into;
	private LinearLayout lt_hide;
	private TextView tv_Success;
	/**
	 * Shared by the click handler, the countdown callbacks and onDestroy, so it must be set before
	 * any of them run.
	 */
	TimeCount time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_four);
		initActivity();
		// Adds this screen to the ManageActivity list so that other screens' finishAll calls can
		// reach it.
		ManageActivity.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops onFinish from starting LoginActivity after this screen is already
		// gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
	
	private void initActivity() {
		//设置左侧返回
		Topbar.back(this);
		//设置中间标题
		Topbar.setTitle(this, getResources().getString(R.string.modification_pwd_success));
		// The views must be found before the timer starts, because onTick writes to bt_Into.
		findView();
		// Runs for 5000 ms in total and ticks every 1000 ms.
		time = new TimeCount(5000,1000);
		time.start();
	}

	private void findView() {
		tv_Success = (TextView) findViewById(R.id.tv_success);
		bt_Into = (Button) findViewById(R.id.btn_enter);
		lt_hide = (LinearLayout) findViewById(R.id.ll_verify_school);
		bt_Into.setOnClickListener(this);
		lt_hide.setVisibility(View.GONE);
		tv_Success.setText(R.string.modification_success);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			// The timer is cancelled first so that its onFinish cannot open LoginActivity a second
			// time after this manual jump.
			case R.id.btn_enter:
				// 停止计时
				time.cancel();
				Intent loginIntent=new Intent(LoginReSetSuccessActivity.this,LoginActivity.class);
				startActivity(loginIntent);
				
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				// Finishing removes the success screen, so pressing back from login does not
				// return here.
				finish();
				break;
		}
	}
	
	//倒计时
	class TimeCount extends CountDownTimer{

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// 跳转到登录页
			Intent loginIntent = new Intent(LoginReSetSuccessActivity.this,LoginActivity.class);
			startActivity(loginIntent);
			
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			bt_Into.setClickable(true);
			// Integer division drops the remainder, so 4999 ms left shows as 4.
			bt_Into.setText("立即进入("+ millisUntilFinished / 1000+")");
		}
		
	}
}
