/*
 * Offers a password reset either by SMS to the bound mobile or by email to the bound address. The
 * account, mobile and email arrive as extras; the account's format picks the initial way, rows for
 * the mobile and email appear only when those values exist, and tapping a row overrides the
 * choice. Confirm sends the matching reset request, with replies going to FindPasswordPhoneHandler
 * or FindPasswordEmailHandler.
 */
package com.zaltevel.accountant369.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.EmailApi;
import app.api.SmsApi;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.manager.AppConfig;

/**
 * 忘记密码选择验证方式
 */
public class SelectFindPasswordWay extends Activity implements OnClickListener {

	private RelativeLayout wayLayout;
	private TextView wayText;
	private ImageView wayIcon;
	private LinearLayout wayList, mobileLayout, emailLayout;
	private TextView selectedWayText;
	private Button confirmButton;
	private Handler mobileHandler, mobileVerifyHandler, emailVerifyHandler;

	private String account, email;
	String mobile;
	/**
	 * 0 means no way chosen, 1 SMS to the mobile, 2 email; onClick refuses to send while it is 0.
	 */
	private int selectedWay = 0;
	private boolean hasMobileBinding, hasEmailBinding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_find_password_way);
		// Extras are read before the views because updateWayDisplay uses account, mobile and
		// email, and handlers exist before any click can send.
		readIntentExtras();
		initHandlers();
		initViews();
		initData();

		ManageActivity.getInstance().addActivity(this);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Stored under the phone number key whether it holds a number or an email address.
		account = bundle.getString(AppConfig.phoneNumberKey);
		mobile = bundle.getString(AppConfig.mobileKey, null);
		email = bundle.getString(AppConfig.emailKey, null);

		hasMobileBinding = bundle.getBoolean(AppConfig.phoneVerifyKey, false);
		hasEmailBinding = bundle.getBoolean(AppConfig.emailVerifyKey, false);
	}

	private void initViews() {
		TopBarHelper.showBackButton(this);
		TopBarHelper.setTitle(this, R.string.forget_password_title);
		TopBarHelper.applyTopBarTheme(this);

		wayLayout = (RelativeLayout) findViewById(R.id.rl_select_way);
		wayText = (TextView) findViewById(R.id.tv_select_way);
		wayIcon = (ImageView) findViewById(R.id.iv_select_way);
		wayList = (LinearLayout) findViewById(R.id.ll_way_list);
		mobileLayout = (LinearLayout) findViewById(R.id.ll_mobile);
		emailLayout = (LinearLayout) findViewById(R.id.ll_email);
		selectedWayText = (TextView) findViewById(R.id.tv_show_select_way);
		confirmButton = (Button) findViewById(R.id.btn_confirm);

		wayLayout.setOnClickListener(this);
		mobileLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		updateWayDisplay();
	}

	private void updateWayDisplay() {
		// A number selects SMS, an email address selects email, and anything else leaves the way
		// at 0 while still showing the account text.
		if(DialogUtils.isMobileNumber(account)) {
			selectedWay = 1;
			wayText.setText(R.string.verified_phone);
		} else if(DialogUtils.isEmail(account)) {
			selectedWay = 2;
			wayText.setText(R.string.verified_email);
		}
		selectedWayText.setText(account);

		wayList.setVisibility(View.GONE);
		// A row is offered only for a value that is present, so an account with just an email
		// shows only the email row.
		if(!TextUtils.isEmpty(mobile)) {
			mobileLayout.setVisibility(View.VISIBLE);
		} else{
			mobileLayout.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(email)) {
			emailLayout.setVisibility(View.VISIBLE);
		} else {
			emailLayout.setVisibility(View.GONE);
		}
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			if(selectedWay == 1) {
				// The code goes to the mobile extra, not to account, even when the way was chosen
				// from the account's format.
				SmsApi.getInstance().sendPasswordResetSms(this, mobileVerifyHandler, mobile);
			} else if(selectedWay == 2) {
				EmailApi.getInstance().sendPasswordResetEmail(this, emailVerifyHandler, email);
			} else {
				DialogUtils.showToast(this, "请选择验证方式");
			}
			break;
		case R.id.rl_select_way:
			// Only GONE and VISIBLE are set on wayList in this class, so each tap toggles it; the
			// icon shows retract while open and unfold while closed.
			if(wayList.getVisibility() == View.GONE) {
				wayList.setVisibility(View.VISIBLE);
				wayIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_verification_retract));
			} else if(wayList.getVisibility() == View.VISIBLE) {
				wayList.setVisibility(View.GONE);
				wayIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_verification_unfold));
			}
			break;
		case R.id.ll_mobile:
			// Choosing a row collapses the list and shows the chosen value in place of the
			// account.
			wayList.setVisibility(View.GONE);
			wayText.setText(R.string.verified_phone);
			wayIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_verification_unfold));
			selectedWayText.setText(mobile);
			selectedWay = 1;
			break;
		case R.id.ll_email:
			wayList.setVisibility(View.GONE);
			wayText.setText(R.string.verified_email);
			wayIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_verification_unfold));
			selectedWayText.setText(email);
			selectedWay = 2;
			break;
		}
	}

	private void initHandlers() {
		mobileVerifyHandler = new FindPasswordPhoneHandler(this);
		emailVerifyHandler = new FindPasswordEmailHandler(this);
	}
}
