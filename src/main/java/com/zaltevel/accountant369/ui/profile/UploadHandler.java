/*
 * Turns the avatar upload's result message into UI feedback on the Handler's looper thread:
 * success passes the head image view id to UserInfoObserver, and error shows a failure toast on
 * the activity it holds.
 */
package com.zaltevel.accountant369.ui.profile;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.manager.UserInfoObserver;

/**
 * Avatar upload finished: every page showing the avatar reloads it.
 */
class UploadHandler extends Handler {

    final PersonalSettingActivity activity;

    UploadHandler(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other what values are ignored; the activity is used only for the error toast.
        switch (msg.what) {
            case R.id.doSuccess:
                UserInfoObserver.notifyChanged(R.id.iv_head);
                break;
            case R.id.doError:
                DialogUtils.showToast(activity, "头像上传失败");
                break;
        }
    }
}
