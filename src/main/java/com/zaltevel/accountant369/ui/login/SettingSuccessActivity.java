/*
 * Shows the verification success screen on the shared layout and opens MainActivity with user type
 * 1, either when the button is tapped or when a ten-second countdown ends. The button path and the
 * timer path both call ManageActivity.finishAll, start MainActivity, cancel the timer and finish
 * this screen. onDestroy also cancels the timer, so it cannot fire after the screen is gone.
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
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.manager.AppConfig;

public class SettingSuccessActivity extends Activity implements View.OnClickListener{
	
	// 验证成功提示
	private TextView tv_Success;
	// 立即体验
	private LinearLayout lt_rightAwayTry;
	// 立即进入学校
	private Button bt_InSchool;
	
	// 计时器
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_four);
		initActivity();
		ManageActivity.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Without this, the countdown could still run onFinish and open MainActivity after the
		// activity is destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
	
	private void initActivity() {
		// The views must be found before the timer starts, because onTick writes to bt_InSchool.
		findView();
		// 设置定时器（倒计时）
		time = new TimeCount(10000,1000);
		// 启动定时器
		time.start();
	}
	
	private void findView() {
		Topbar.back(this);
		Topbar.setTitle(this, getResources().getString(R.string.verify));
		tv_Success = (TextView) findViewById(R.id.tv_success);
		lt_rightAwayTry = (LinearLayout) findViewById(R.id.ll_verify_school);
		bt_InSchool = (Button) findViewById(R.id.btn_enter);
		tv_Success.setText(R.string.verify_success);
		// The row is hidden because the button is the only way out of this screen.
		lt_rightAwayTry.setVisibility(View.GONE);
		bt_InSchool.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_enter:
			// 立即进入学校
			ManageActivity.getInstance().finishAll();
			Intent mainIntent = new Intent(SettingSuccessActivity.this,MainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt(AppConfig.userTypeKey, 1);
			mainIntent.putExtras(bundle);
			startActivity(mainIntent);
			// Cancelling stops the countdown from opening MainActivity a second time through
			// onFinish.
			time.cancel(); 
			finish();
			break;
		default:
			break;
		}
	}
	
	// 倒计时
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			//进入主页
			ManageActivity.getInstance().finishAll();
			// User type 1 goes in the extras bundle, the same value the button path sends.
			Intent mainIntent = new Intent(SettingSuccessActivity.this,MainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt(AppConfig.userTypeKey, 1);
			mainIntent.putExtras(bundle);
			startActivity(mainIntent);
			time.cancel();
			finish();
		}
		@Override
		public void onTick(long millisUntilFinished) {
			bt_InSchool.setClickable(true);
			// Integer division drops the remainder, so 9999 ms left shows as 9 on the button.
			bt_InSchool.setText("立即进入("+ millisUntilFinished / 1000+")");
		}
	}
}
