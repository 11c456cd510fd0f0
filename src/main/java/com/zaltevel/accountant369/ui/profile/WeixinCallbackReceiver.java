package com.zaltevel.accountant369.ui.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * WeChat answered the bind request: the user info is loaded again to show the bound WeChat.
 */
class WeixinCallbackReceiver extends BroadcastReceiver {

    final PersonalSettingActivity activity;

    WeixinCallbackReceiver(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.pickAvatar();
    }
}
