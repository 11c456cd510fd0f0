/*
 * Updates the personal center's displayed user name when the nickname change broadcast arrives. It
 * has no no-argument constructor and holds the activity it writes to, so it must be registered at
 * runtime.
 */
package com.zaltevel.accountant369.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.manager.AppConfig;

/*package*/ class NickNameReceiver extends BroadcastReceiver {
    final SettingPersonalCenterActivity activity;

    /*package*/ NickNameReceiver(SettingPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.debug(SettingPersonalCenterActivity.TAG, "接收自定义动态注册广播消息");
        // Other actions the receiver is registered for are ignored.
        if (intent.getAction().equals(AppConfig.changeNickNameKey)) {
            String nickName = intent.getStringExtra(AppConfig.nickNameKey);
            activity.usernameText.setText(nickName);
        }
    }
}
