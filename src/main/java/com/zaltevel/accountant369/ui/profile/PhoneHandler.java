/*
 * Handles replies about the bound phone number: success notifies the observers of the phone row
 * without reading the reply, and an error reply is handed to ErrorInfo to process its code for
 * this activity. Other what values are ignored.
 */
package com.zaltevel.accountant369.ui.profile;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.manager.UserInfoObserver;
import com.zaltevel.accountant369.ui.model.ErrorInfo;

/**
 * Reply about the bound phone: the phone row is refreshed.
 */
class PhoneHandler extends Handler {

    final PersonalSettingActivity activity;

    PhoneHandler(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.doSuccess:
                UserInfoObserver.notifyChanged(R.id.tv_phone);
                break;
            case R.id.doError:
                ((ErrorInfo) msg.obj).processErrorCode(activity);
                break;
        }
    }
}
