/*
 * Handles the three replies of the send-SMS-code request on the main thread. doGetting shows the
 * loading dialog. doSuccess closes it and, when the server reports success, stores the
 * registration state in the activity and starts the activity's resend countdown. doError closes it
 * and lets the ErrorInfo report the code. Any other what is ignored.
 */
package com.zaltevel.accountant369.ui.login;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.RegisterInfo;

/**
 * Reply to sending the SMS code: the resend countdown starts and the phone's registration state
 * ("y" already registered) is kept for the confirm step.
 */
class BackKeyListener extends Handler {

    final RegisterActivity activity;

    BackKeyListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.doGetting:
                DialogUtils.showLoadingDialog(activity, R.string.loading);
                break;
            case R.id.doSuccess:
                DialogUtils.dismissProgressDialog();
                RegisterInfo info = (RegisterInfo) msg.obj;
                // A null result counts as failure, so verifyFlag keeps its old value and the
                // countdown does not start.
                if (info.result != null && info.result.state) {
                    activity.verifyFlag = info.result.regState;
                    activity.countDownTimer.start();
                } else {
                    DialogUtils.showToast(activity, "验证码发送失败");
                }
                break;
            case R.id.doError:
                DialogUtils.dismissProgressDialog();
                ((ErrorInfo) msg.obj).processErrorCode(activity);
                break;
        }
    }
}
