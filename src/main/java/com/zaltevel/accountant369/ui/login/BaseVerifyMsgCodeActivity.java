/*
 * Base screen for entering a phone number and an SMS code. onCreate inflates the shared layout and
 * calls the subclass hooks readArguments and createHandlers before bindViews. bindViews looks up
 * the views, sends their clicks to the subclass onClick, ties the confirm and send buttons to
 * their input fields, creates the resend timer and finally calls setupViews. The timer and the
 * subclass fields phone and msgCode are shared state, and onDestroy cancels the timer and
 * unregisters the activity.
 */
package com.zaltevel.accountant369.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.ui.common.YsActivity;
import com.zaltevel.accountant369.ui.manager.ButtonChangedManager;

public abstract class BaseVerifyMsgCodeActivity extends YsActivity
        implements View.OnClickListener {

    protected Button sendCodeButton, confirmButton;
    protected EditText usernameEdit, msgCodeEdit;
    protected LinearLayout serviceTermsLayout;
    protected TextView serviceTermsText;
    protected String phone, msgCode;// 输入框中的手机号

    protected CodeCountDownTimer countDownTimer;
    /**
     * The subclass assigns both handlers in createHandlers, which onCreate runs before any view
     * has a click listener.
     */
    protected Handler confirmHandler;
    protected Handler sendCodeHandler;
    protected abstract void readArguments();
    protected abstract void setupViews();
    protected abstract void createHandlers();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_msg_code);
        // readArguments runs before bindViews so that setupViews, called at the end of bindViews,
        // can already branch on the parsed arguments.
        readArguments();
        createHandlers();
        bindViews();
        ManageActivity.getInstance().addActivity(this);
    }

    private void bindViews() {
        usernameEdit = (EditText) findViewById(R.id.et_username);
        sendCodeButton = (Button) findViewById(R.id.btn_send_msg_code);
        msgCodeEdit = (EditText) findViewById(R.id.et_msg_code);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        serviceTermsLayout = (LinearLayout) findViewById(R.id.ll_service_terms);
        serviceTermsText = (TextView) findViewById(R.id.tv_service_terms);

        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        serviceTermsText.setOnClickListener(this);

        // The confirm button depends on both the phone field and the code field, while the send
        // button below depends on the phone field alone.
        registerInputManager = new ButtonChangedManager();
        registerInputManager.bindWatcher(usernameEdit, ButtonChangedManager.MODE.NAME);
        registerInputManager.bindWatcher(msgCodeEdit, ButtonChangedManager.MODE.OTHER);
        registerInputManager.setSubmitButton(confirmButton);

        sendCodeInputManager = new ButtonChangedManager();
        sendCodeInputManager.bindWatcher(usernameEdit, ButtonChangedManager.MODE.NAME);
        sendCodeInputManager.setSubmitButton(sendCodeButton);

        // 60000 ms in total, ticking every 1000 ms.
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);

        setupViews();
    }

    private ButtonChangedManager registerInputManager;
    private ButtonChangedManager sendCodeInputManager;

    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeButton.setText(R.string.acquire_message_code);
            sendCodeButton.setBackgroundResource(R.drawable.shape_button_background_day);
            sendCodeButton.setPadding(20, 0, 20, 0);
            sendCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the button unclickable and outlined until onFinish restores its
            // label, background, padding and clickability.
            sendCodeButton.setClickable(false);
            sendCodeButton.setBackgroundResource(R.drawable.outline_button);
            // Integer division truncates, so 45500 ms left shows as 45.
            sendCodeButton.setText((millisUntilFinished / 1000) + "秒后重新发送");
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelled first so that no later tick or finish callback touches the views of a
        // destroyed activity.
        countDownTimer.cancel();
        ManageActivity.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
