/*
 * Second registration step, where the password is set after the code step. readIntentParams takes
 * the phone, code, mode and third-party data from the bundle built by
 * RegisterActivity.goToSetPassword, and setupHints adapts the inherited two-field password screen.
 * When the inherited logic confirms the password, onPasswordConfirmed sends either a third-party
 * bind or a phone registration with the inherited encryptedPassword. Both requests are answered on
 * registerHandler.
 */
package com.zaltevel.accountant369.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import app.api.LoginRequest;
import app.api.UserApi;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.ChooseCertActivity;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.common.CommonDoubleInputPassword;
import com.zaltevel.accountant369.global.IntentKeys;
import com.umeng.analytics.MobclickAgent;

public class RegisterOrBindPasswordActivity extends CommonDoubleInputPassword {

    String phone, msgCode, registerMode;
    private String openId, accessToken, openType;

    private Handler registerHandler;

    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause are paired so that the analytics library can track the time spent
        // on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void readIntentParams() {
        Bundle bundle = getIntent().getExtras();
        // Phone and code must be present, since their values are dereferenced for trimming; the
        // mode and the third-party values may be absent.
        phone = bundle.getString(IntentKeys.PHONE).toString().trim();
        msgCode = bundle.getString(IntentKeys.MSG_CODE).toString().trim();
        registerMode = bundle.getString(IntentKeys.LOGIN_TYPE);
        if (TextUtils.isEmpty(registerMode)) {
            registerMode = "r";
        }

        // These literal keys match the ones written by RegisterActivity.
        openType = bundle.getString("openType");
        openId = bundle.getString("openId");
        accessToken = bundle.getString("accessToken");
    }

    @Override
    protected void setupHints() {
        super.setupHints();
        TopBarHelper.setLeftText(this, R.string.cancel, new PasswordCancelListener(this));

        TopBarHelper.setTitle(this, getResources().getString(R.string.set_password));

        // Bind mode labels the button with the bind text; all other modes use the register string.
        if ("b".equalsIgnoreCase(registerMode)) {
            confirmButton.setText("绑定");
        } else {
            confirmButton.setText(R.string.register);
        }

        tipView.setVisibility(View.GONE);

        inputLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_white));
        firstInput.setBackgroundResource(R.drawable.shape_bg_edittext_register);
        secondInput.setBackgroundResource(R.drawable.shape_bg_edittext_register);
    }

    @Override
    protected void onPasswordConfirmed() {
        // The third-party modes "w" and "q" bind the identity; "r", "b" and any other mode
        // register by phone.
        if ("w".equalsIgnoreCase(registerMode) || "q".equalsIgnoreCase(registerMode)) {
            loginByOpenId();
        } else {
            registerByPhone();
        }
    }

    private void loginByOpenId() {
        // Unlike the direct bind in RegisterActivity, this call carries the encrypted password.
        LoginRequest.getInstance().bindUnionId(this, registerHandler, openType,
                phone, encryptedPassword,
                msgCode, openId, accessToken);

    }

    private void registerByPhone() {
        UserApi.getInstance().registerUser(this, registerHandler, phone, encryptedPassword, msgCode,
                passwordLengthText);
    }

    @SuppressWarnings("unused")
    private void jumpAfterLogin(int certId) {
        if (certId > 0) {
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            startActivity(new Intent(this, ChooseCertActivity.class));
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
        finish();
    }

    @Override
    protected void initHandler() {
        // The handler also receives the phone field's value at the time it is created.
        registerHandler = new JobSyncTask(this, phone);
    }
}
