/*
 * Applies a chosen birthday in order to the activity field, the locally stored user and the
 * displayed text, then sends it to the server with the user token. Empty strings and 0 fill the
 * request's other fields, and the reply goes to nickNameHandler.
 */
package com.zaltevel.accountant369.ui.profile;

import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.dialog.AlertDialogFragmentDateSelector;

import app.api.UserApi;

/**
 * 生日 chosen: shown, kept and sent to the server.
 */
class BirthdaySelectListener implements AlertDialogFragmentDateSelector.OnDateSelectedListener {

    final PersonalSettingActivity activity;

    BirthdaySelectListener(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String date) {
        activity.birthday = date;
        UserManager.getInstance(activity).setBirthday(date);
        activity.updateBirthdayText();
        UserApi.getInstance().updateUserInfo(activity, activity.nickNameHandler,
                UserManager.getInstance(activity).getToken(), "", "", date, 0);
    }
}
