/*
 * Turns a successful sign-in reply into a saved session and a screen change. On success, save
 * copies the result's fields into the UserManager singleton. The stored certificate id then picks
 * MainActivity or ChooseCertActivity, and the current activity is finished. The phone to store
 * comes from the constructor or, in the one-argument form, from RegisterActivity.phone.
 */
package com.zaltevel.accountant369.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.ChooseCertActivity;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.UserInfo;

/**
 * Reply to signing in with the phone (open sign-in or registration): the session is saved, then
 * the main screen opens, or the certificate choice when none is chosen yet.
 */
class JobSyncTask extends Handler {

    final Activity activity;
    final String phone;

    JobSyncTask(RegisterActivity activity) {
        this.activity = activity;
        // With no phone given here, RegisterActivity.phone is read only when the reply arrives, so
        // the value held at that moment is the one saved.
        this.phone = null;
    }

    JobSyncTask(Activity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.doGetting:
                DialogUtils.showLoadingDialog(activity, R.string.loading);
                break;
            case R.id.doSuccess:
                DialogUtils.dismissProgressDialog();
                UserInfo info = (UserInfo) msg.obj;
                // A reply without a session id only closes the dialog: nothing is saved, no screen
                // opens and no toast is shown.
                if (info.result == null || info.result.sessionId == null) {
                    break;
                }
                save(info.result, phone != null ? phone
                        : activity instanceof RegisterActivity ? ((RegisterActivity) activity).phone : null);
                // A stored certificate id above 0 opens the main screen with a slide transition; 0
                // or below opens the certificate choice first.
                if (UserManager.getInstance(activity).getCertId() > 0) {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else {
                    activity.startActivity(new Intent(activity, ChooseCertActivity.class));
                }
                activity.finish();
                break;
            case R.id.doError:
                DialogUtils.dismissProgressDialog();
                ((ErrorInfo) msg.obj).processErrorCode(activity);
                break;
        }
    }

    private void save(UserInfo.Result result, String mobile) {
        UserManager user = UserManager.getInstance(activity);
        user.setToken(result.sessionId);
        user.setNickname(result.nickname);
        user.setAvatar(result.avatar);
        user.setUserType(result.userType);
        user.saveOrgans(result.organs);
        // userId is written only when present, and account and mobile only when a phone is known,
        // so a missing value keeps the one stored earlier.
        if (result.userId != null) {
            user.setUserId(result.userId);
        }
        if (mobile != null) {
            user.setAccount(mobile);
            user.setMobile(mobile);
        }
    }
}
