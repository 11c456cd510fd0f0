/*
 * Handles replies to profile update requests, including those sent by SexSelectListener and
 * BirthdaySelectListener. A success with a true state notifies the observers registered for
 * tv_nickname, a false state shows a failure toast, and an error reply lets ErrorInfo process its
 * code.
 */
package com.zaltevel.accountant369.ui.profile;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.manager.UserInfoObserver;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.ResultStateInfo;

/**
 * Reply to saving a profile field (nickname, sex, birthday).
 */
class NickNameHandler extends Handler {

    final PersonalSettingActivity activity;

    NickNameHandler(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.doSuccess:
                ResultStateInfo info = (ResultStateInfo) msg.obj;
                // A null result counts as a failure.
                if (info.result != null && info.result.state) {
                    UserInfoObserver.notifyChanged(R.id.tv_nickname);
                } else {
                    DialogUtils.showToast(activity, "修改失败");
                }
                break;
            case R.id.doError:
                ((ErrorInfo) msg.obj).processErrorCode(activity);
                break;
        }
    }
}
