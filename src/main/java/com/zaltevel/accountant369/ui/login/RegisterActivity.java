/*
 * Collects and checks a phone number and an SMS code for one of several flows chosen by the
 * LOGIN_TYPE extra: plain registration, binding a phone to the logged-in user ("b"), or
 * third-party sign-in ("q", "w"). The send button requests a code through sendCodeHandler. The
 * confirm click either binds the phone or checks the code through confirmHandler. submitVerifyCode
 * then either binds the third-party identity or hands the phone, code, mode and third-party data
 * to RegisterOrBindPasswordActivity.
 */
package com.zaltevel.accountant369.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;

import com.zaltevel.accountant369.framework.accutils.UserManager;
import app.api.LoginRequest;
import app.api.SmsApi;
import app.api.UserApi;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.global.IntentKeys;
import com.zaltevel.accountant369.ui.ChooseCertActivity;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.common.TitleBarHelper;

public class RegisterActivity extends BaseVerifyMsgCodeActivity {

    private Handler verifyHandler;
    private Handler bindHandler;

    /**
     * Values used here are "r" (the default), "b", "q" and "w". They are compared
     * case-insensitively everywhere except in the switch in readArguments.
     */
    String registerMode; // 注册模式或第三方登录
    private String openId, accessToken;
    /**
     * Only "y" makes submitVerifyCode bind the third-party identity directly instead of opening
     * the password screen.
     */
    String verifyFlag;
    /**
     * Stays null for any mode other than "q" and "w".
     */
    private String openType;

    @Override
    protected void readArguments() {
        registerMode = getIntent().getStringExtra(IntentKeys.LOGIN_TYPE);
        // A missing or empty extra falls back to "r", which also keeps the string switch below
        // from receiving null.
        if (TextUtils.isEmpty(registerMode)) {
            registerMode = "r";
        }
        switch (registerMode) {
            case "q":
                openType = "2";
                break;
            case "w":
                openType = "1";
                break;
        }

        openId = getIntent().getStringExtra("openId");
        accessToken = getIntent().getStringExtra("accessToken");
    }

    @Override
    protected void setupViews() {
        TitleBarHelper.showLeftText(this, R.string.cancel, new LoadingHandler(this), false);

        TitleBarHelper.applySkin(this);

        // Only "r" gets the register title; every other mode is shown as account binding.
        if (registerMode.equalsIgnoreCase("r")) {
            TitleBarHelper.showTitle(this, getResources().getString(R.string.register_369_account));
        } else {
            TitleBarHelper.showTitle(this, getResources().getString(R.string.bind_account));
        }
        usernameEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        usernameEdit.setKeyListener(new DigitsKeyListener(false, false));
        // The phone field accepts digits only, at most 11 characters.
        usernameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        ManageActivity.getInstance().addActivity(this);
    }

    protected void sendMsgCode() {
        // The current mode is sent with the phone, and the response is delivered to
        // sendCodeHandler.
        SmsApi.getInstance().sendSmsCode(this, sendCodeHandler, phone, registerMode, "y");
    }

    private void bindPhone() {
        // Binds the entered phone to the logged-in user, whose id is sent as a string together
        // with the code.
        UserApi.getInstance().bindPhone(this, bindHandler, String.valueOf(UserManager.getInstance(this).getUserId()), msgCode, phone, "m");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The fields are re-read and trimmed on each click, so phone and msgCode hold the
                // latest submitted values.
                phone = usernameEdit.getText().toString().trim();
                msgCode = msgCodeEdit.getText().toString().trim();
                // Checks run in this order: empty phone, phone format, empty code. The first
                // failure shows a toast and stops.
                if (TextUtils.isEmpty(phone)) {
                    DialogUtils.showToast(this,
                            getResources().getString(R.string.input_phone_number));
                    return;
                }
                if (!DialogUtils.isMobileNumber(phone)) {
                    DialogUtils.showToast(this,
                            getResources().getString(R.string.mobile_format_error));
                    return;
                }
                if (TextUtils.isEmpty(msgCode)) {
                    DialogUtils.showToast(this,
                            getResources().getString(R.string.input_message_code));
                    return;
                }

                // Bind mode skips the code check and calls bindPhone at once; every other mode
                // verifies the code first.
                if ("b".equalsIgnoreCase(registerMode)) {
                    bindPhone();
                } else {
                    SmsApi.getInstance().checkSmsCode(this, confirmHandler, phone, registerMode, msgCode);
                }
                break;
            case R.id.btn_send_msg_code:
                // Sending a code needs only a valid phone, not a code.
                phone = usernameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    DialogUtils.showToastRes(this, R.string.input_phone_number);
                    return;
                }
                if (!DialogUtils.isMobileNumber(phone)) {
                    DialogUtils.showToastRes(this, R.string.mobile_format_error);
                    return;
                }

                sendMsgCode();

                break;
            case R.id.tv_service_terms:
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), NoticeActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void createHandlers() {
        // Runs from the base onCreate before the views are bound, so all four handlers exist
        // before any click.
        confirmHandler = new ExitHandler(this);
        sendCodeHandler = new BackKeyListener(this);
        verifyHandler = new JobSyncTask(this);
        bindHandler = new AnswerCardDialog(this);
    }

    protected void submitVerifyCode() {
        // An empty code shows a toast. Otherwise "y" binds the third-party identity with a null
        // password, and any other flag opens the password screen.
        if (!TextUtils.isEmpty(msgCode)) {
            if ("y".equalsIgnoreCase(verifyFlag)) {
                LoginRequest.getInstance().bindUnionId(this, verifyHandler, openType,
                        phone, null, msgCode,
                        openId, accessToken);
            } else {
                goToSetPassword();
            }
        } else {
            DialogUtils.showToastRes(this, R.string.verification_code_not_null);
        }
    }

    private void goToSetPassword() {
        Intent intent = new Intent(this, RegisterOrBindPasswordActivity.class);
        Bundle bundle = new Bundle();
        // These keys must match the ones read in RegisterOrBindPasswordActivity.readIntentParams.
        // openId, openType and accessToken use literal keys on both sides.
        bundle.putString(IntentKeys.PHONE, phone);
        bundle.putString(IntentKeys.MSG_CODE, msgCode);
        bundle.putString(IntentKeys.LOGIN_TYPE, registerMode);
        bundle.putString("openId", openId);
        bundle.putString("openType", openType);
        bundle.putString("accessToken", accessToken);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @SuppressWarnings("unused")
    private void jumpAfterLogin(int certId) {
        // A positive certId opens MainActivity, while zero or a negative value opens
        // ChooseCertActivity; finish afterwards removes this screen from the back stack.
        if (certId > 0) {
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            startActivity(new Intent(this, ChooseCertActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy then also cancels the timer and removes the activity again in the base
        // class.
        ManageActivity.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
