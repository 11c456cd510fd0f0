/*
 * Base screen for entering an SMS verification code. onCreate reads the phone number and flow
 * values from the intent extras, creates the two message handlers, then binds the views and starts
 * a 60-second countdown that keeps the resend button disabled. The resend button restarts the
 * countdown and calls the subclass's resendCode. The next button sends the trimmed code to the
 * server through verifyHandler. Subclasses supply resendCode and goNextStep, and may override
 * showPhoneNumber to change the title and button text.
 */
package com.zaltevel.accountant369.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.api.SmsApi;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.manager.ButtonChangedManager;

//实现OnClickLisntener接口
public abstract class BaseVerifyCodeActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Created and started in initViews. It is restarted by each resend click and cancelled in
	 * onDestroy so its callbacks stop touching the views.
	 */
	protected VerifyCodeCountDownTimer countDownTimer;
	protected String phoneNumber;
	protected String verifyCode;
	protected String actionType;
	/**
	 * Values passed through from the previous screen and kept here for subclasses and handlers.
	 * Any of them is null when its extra is absent.
	 */
	protected String openId, accessToken, registerState,sourceTag;
	// 消息处理对象，用于异步消息处理
	protected Handler codeHandler, verifyHandler;

	protected EditText codeInput;

	protected Button regetButton, nextButton;

	private TextView phoneNumberView;

	private ButtonChangedManager buttonChangedManager;

	// 覆盖此方法来上获取下一步的页面跳转
	protected abstract void goNextStep();

	// 覆盖此方法来重发验证码
	protected abstract void resendCode();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_two);
		// Must run before initViews, because initViews ends by calling showPhoneNumber, which
		// reads phoneNumber.
		loadIntentExtras();
		// 注册消息处理对象
		initHandlers();
		initViews();
		// 把此Activity加入Activity列表
		ManageActivity.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	private void loadIntentExtras() {
		Bundle extras = getIntent().getExtras();
		// 获取上一个页面携带的参数再存入手机号码对应的变量中，并为验证码类型变量赋值
		phoneNumber = extras.getString(AppConfig.phoneNumberKey);
		actionType = extras.getString(AppConfig.typeParamKey);
		openId = extras.getString("openId");
		accessToken = extras.getString("accessToken");
		registerState = extras.getString("registerSate");
		sourceTag=extras.getString(AppConfig.validateCodeTypeKey);

		// 如果转过来的类型为空，默认为注册
		if (DialogUtils.isBlank(actionType)) {
			// A blank or missing action type falls back to "r", the same default the register
			// screen uses.
			actionType = "r";
		}
	}

	private void initViews() {

		// 显示标题和背景
		TopBarHelper.applyTopBarTheme(this);
		TopBarHelper.setTitle(this,getResources().getString(R.string.verification_code));
		// 实例化
		phoneNumberView = (TextView) findViewById(R.id.tv_send_phone_number);
		codeInput = (EditText) findViewById(R.id.et_msg_code);
		regetButton = (Button) findViewById(R.id.bt_reget);
		nextButton = (Button) findViewById(R.id.bt_next_step);
		nextButton.setOnClickListener(this);

		// 创建计时器
		countDownTimer = new VerifyCodeCountDownTimer(60000, 1000);
		// Started straight away, on the assumption that a code was sent just before this screen
		// opened, so the user cannot request another at once.
		countDownTimer.start();

		regetButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		buttonChangedManager = new ButtonChangedManager();
		buttonChangedManager.bindWatcher(codeInput, ButtonChangedManager.MODE.PASSWORD);
		buttonChangedManager.setSubmitButton(nextButton);

		showPhoneNumber();
	}

	protected void showPhoneNumber() {
		phoneNumberView.setText(phoneNumber);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_reget: // 重新发送验证码
			// Restarting the timer before sending disables the button on the next tick, which
			// blocks a second resend during the new 60 seconds.
			countDownTimer.start();
			resendCode();
			break;
		case R.id.bt_next_step: // 下一步
			verifyCode = codeInput.getText().toString().trim();
			if (!TextUtils.isEmpty(verifyCode)) {
				// The check runs asynchronously, and its result is delivered to verifyHandler.
				SmsApi.getInstance().checkSmsCode(this, verifyHandler, phoneNumber,sourceTag,
						verifyCode);
			} else {
				DialogUtils.showToast(this, getResources().getString(R.string.verification_code_not_null));
			}
			break;
		default:
			break;
		}
	}

	// 创建一个计时器类，继承CountDownTimer
	class VerifyCodeCountDownTimer extends CountDownTimer {
		/**
		 * @param millisInFuture
		 *            The number of millis in the future from the call to
		 *            {@link #start()} until the countdown is done and
		 *            {@link #onFinish()} is called.
		 * @param countDownInterval
		 *            The interval along the way to receive
		 *            {@link #onTick(long)} callbacks.
		 */
		public VerifyCodeCountDownTimer(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			regetButton.setText("重新验证");
			regetButton
					.setBackgroundResource(R.drawable.shape_button_background_day);
			regetButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Disabling the button again on every tick keeps it unclickable for the whole
			// countdown. For example, 42000 ms remaining gives 42000 / 1000 = 42 in the label.
			regetButton.setClickable(false);
			regetButton.setBackgroundResource(R.drawable.outline_button);
			regetButton.setText((millisUntilFinished / 1000) + "秒后重新发送");
		}
	}

	// 设置相应消息对象的具体背景业务
	private void initHandlers() {

		// Both handlers receive this activity. codeHandler serves resendCode, and verifyHandler
		// serves the code check in onClick.
		codeHandler = new VerifyCodeHandler(this);
		verifyHandler = new VerifyCodeCheckHandler(this);
	}
}
