/*
 * Handles the replies of the verify-code request in the same three-state way as the send-code
 * handler. On doSuccess it moves on to the activity's submitVerifyCode step only when the result
 * reports state true.
 */
package com.zaltevel.accountant369.ui.login;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.StateInfo;

/**
 * Reply to checking the SMS code: a right code goes on (sign in or set a password).
 */
class ExitHandler extends Handler {

    final RegisterActivity activity;

    ExitHandler(RegisterActivity activity) {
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
                StateInfo info = (StateInfo) msg.obj;
                if (info.result != null && info.result.state) {
                    activity.submitVerifyCode();
                } else {
                    // A null result and a false state both land here, handed to processErrorCode
                    // together with the wrong-code text.
                    info.processErrorCode(activity, "验证码输入不正确！");
                }
                break;
            case R.id.doError:
                DialogUtils.dismissProgressDialog();
                ((ErrorInfo) msg.obj).processErrorCode(activity);
                break;
        }
    }
}
