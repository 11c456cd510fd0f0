/*
 * Applies the chosen sex: any index but 0 maps to "w". The value is stored on the activity and in
 * UserManager, shown, then sent with empty strings and 0 for the other fields; the reply goes to
 * nickNameHandler.
 */
package com.zaltevel.accountant369.ui.profile;

import android.content.DialogInterface;

import com.zaltevel.accountant369.framework.accutils.UserManager;

import app.api.UserApi;

/**
 * 性别 chosen (0 男 "m", 1 女 "w"): shown, kept and sent to the server.
 */
class SexSelectListener implements DialogInterface.OnClickListener {

    final PersonalSettingActivity activity;

    SexSelectListener(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sex = which == 0 ? "m" : "w";
        UserManager.getInstance(activity).setSex(activity.sex);
        activity.updateSexText();
        UserApi.getInstance().updateUserInfo(activity, activity.nickNameHandler,
                UserManager.getInstance(activity).getToken(), "", activity.sex, "", 0);
    }
}
