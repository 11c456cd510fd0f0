/*
 * Phone number entry for registration, or for binding a WeChat account when the action type is
 * "w". The action type sets the title and the code type, and a binding flow also carries the
 * WeChat openId and access token. A text watcher and an agreement checkbox listener, both defined
 * elsewhere, react to input. A valid mobile number triggers an SMS code request, and
 * RegisterHandler handles the reply.
 */
package com.zaltevel.accountant369.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import app.api.SmsApi;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.manager.AppConfig;

//实现OnClickLisntener接口
public class LoginRegisterActivity extends Activity implements View.OnClickListener {

	/**
	 * Filled by loadIntentData. openId and accessToken stay null unless the action type is "w".
	 */
	String phoneNumber, actionType,openId, accessToken, codeType;

	private Handler registerHandler;

	EditText phoneInput;

	Button getCodeButton;

	CheckBox acceptCheckBox;

	private TextView serviceTermsLink;

	private TextWatcher phoneTextWatcher;

	private CompoundButton.OnCheckedChangeListener checkedListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		loadIntentData();
		initHandler();
		initViews();
		ManageActivity.getInstance().addActivity(this);
	}

	private void loadIntentData() {
		// 获取当前的代码对象
		actionType = this.getIntent()
				.getStringExtra(AppConfig.typeParamKey);

		// 如果没有得到类型参数值，默认为注册
		if (DialogUtils.isBlank(actionType)) {
			// A missing or blank type defaults to registration, so the equalsIgnoreCase calls that
			// follow never run on null.
			actionType = "r";
		}

		// The comparison ignores case, so "W" also selects the binding flow, with the WeChat auth
		// code type.
		if (actionType.equalsIgnoreCase("w")) {
			openId = this.getIntent()
					.getStringExtra("openId");
			accessToken = this.getIntent().getStringExtra(
					"accessToken");
			codeType = "weixin-auth-code";

		} else {
			codeType = "reg-code";
		}
	}

	private void initViews() {

		// 显示标题和背景色。
		if (actionType.equalsIgnoreCase("r")) {
			TopBarHelper.setTitle(this,getResources().getString(R.string.register));
		} else {
			TopBarHelper.setTitle(this,getResources().getString(R.string.bind_account));
		}
		TopBarHelper.applyTopBarTheme(this);
		phoneInput = (EditText) findViewById(R.id.et_phone_number);
		getCodeButton = (Button) findViewById(R.id.bt_acquire_msg_check_code);
		acceptCheckBox = (CheckBox) findViewById(R.id.cb_whether_accept);
		serviceTermsLink = (TextView) findViewById(R.id.service_terms);

		getCodeButton.setOnClickListener(this);
		serviceTermsLink.setOnClickListener(this);

		initCheckListener();
		initTextWatcher();

		// 添加手机号码输入框改变的监听监
		phoneInput.addTextChangedListener(phoneTextWatcher);
		// 添加勾选协议监听监
		acceptCheckBox.setOnCheckedChangeListener(checkedListener);

		// 重新设置一次文本，触发输入监听
		phoneInput.setText(phoneInput.getText().toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_acquire_msg_check_code:
			phoneNumber = phoneInput.getText().toString().trim();
			// An empty number and a non-mobile number each show their own message. Only a valid
			// mobile number sends the request, along with the action type.
			if (!TextUtils.isEmpty(phoneNumber)) {
				if (DialogUtils.isMobileNumber(phoneNumber)) {
					SmsApi.getInstance().sendSmsCode(this, registerHandler,
							phoneNumber, actionType, "y");
				} else {
					DialogUtils.showToast(this, getResources().getString(R.string.phoneNumbernot));
				}
			} else {
				DialogUtils.showToast(this, getResources().getString(R.string.phone_number_not_null));
			}
			break;
		case R.id.service_terms:
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), NoticeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void initHandler() {
		registerHandler = new RegisterHandler(this);
	}

	private void initCheckListener() {
		checkedListener = new RegisterAgreementListener(this);
	}

	private void initTextWatcher() {
		phoneTextWatcher = new RegisterInputWatcher(this);
	}
}
