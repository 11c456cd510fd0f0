/*
 * Handles the reply to the user-info reload that follows a WeChat bind. On success the open id is
 * stored both on the activity and through UserManager, and then the activity refreshes its WeChat
 * display. Errors go to ErrorInfo.
 */
package com.zaltevel.accountant369.ui.profile;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.UserInfo;

/**
 * Reloaded user info after the WeChat bind: its open id is the bound WeChat.
 */
class WeixinHandler extends Handler {

    final PersonalSettingActivity activity;

    WeixinHandler(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.doSuccess:
                UserInfo info = (UserInfo) msg.obj;
                // A reply without a result or open id changes nothing, so an id stored earlier
                // stays in place.
                if (info.result != null && info.result.openId != null) {
                    activity.weixinId = info.result.openId;
                    UserManager.getInstance(activity).setWeixinId(info.result.openId);
                    activity.updateWeixinState();
                }
                break;
            case R.id.doError:
                ((ErrorInfo) msg.obj).processErrorCode(activity);
                break;
        }
    }
}
