/*
 * Drives the phone-binding request of a RegisterActivity through three messages. doGetting shows a
 * loading dialog, and doSuccess and doError both close it before anything else. On success the
 * profile change is reported for tv_phone before the toast and finish.
 */
package com.zaltevel.accountant369.ui.login;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.manager.UserInfoObserver;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.StateInfo;

/**
 * Reply to binding the phone: the number is saved, the profile is told, the screen closes.
 */
class AnswerCardDialog extends Handler {

    final RegisterActivity activity;

    AnswerCardDialog(RegisterActivity activity) {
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
                // A null result counts as a failure, the same as a false state.
                if (info.result != null && info.result.state) {
                    // Reads activity.phone only now, so it must still hold the number that was
                    // sent.
                    UserManager.getInstance(activity).setMobile(activity.phone);
                    UserInfoObserver.notifyChanged(R.id.tv_phone);
                    DialogUtils.showToast(activity, "绑定成功");
                    activity.finish();
                } else {
                    DialogUtils.showToast(activity, "绑定失败");
                }
                break;
            case R.id.doError:
                // Errors go to ErrorInfo.processErrorCode with the activity; the screen stays
                // open.
                DialogUtils.dismissProgressDialog();
                ((ErrorInfo) msg.obj).processErrorCode(activity);
                break;
        }
    }
}
