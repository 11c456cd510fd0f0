/*
 * Handles the reply to the new password request. doGetting shows an uploading dialog, doError
 * reports an attached error, and doSuccess checks result.flag. When the flag is true, the new
 * password is stored locally, a success toast is shown, the personal center screen is started and
 * ManageActivity.finishAll is called.
 */
package com.zaltevel.accountant369.ui.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.PasswordChangeInfo;

/*package*/ class PasswordUpdateHandler extends Handler {
    final SettingUpdatePasswordActivity activity;

    /*package*/ PasswordUpdateHandler(SettingUpdatePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.doError:
                DialogUtils.dismissProgressDialog();

                if (msg.obj != null) {
                    ErrorInfo errInfo = (ErrorInfo) msg.obj;
                    errInfo.processErrorCode(activity);
                }
                break;
            case R.id.doSuccess:
                DialogUtils.dismissProgressDialog();

                PasswordChangeInfo codeInfo = (PasswordChangeInfo) msg.obj;

                if (codeInfo.result != null && codeInfo.result.flag) {
                    // The stored password is updated only after the server confirms, so a failed
                    // change leaves the saved one untouched.
                    UserManager.getInstance(activity).setPassword(activity.newPassword);

                    DialogUtils.showToast(activity, "修改成功");

                    Intent intent = new Intent(activity, SettingPersonalCenterActivity.class);
                    activity.startActivity(intent);
                    ManageActivity.getInstance().finishAll();
                } else {
                    // A missing result or a false flag goes to the reply's own error processing.
                    codeInfo.processErrorCode(activity);
                }
                break;
            case R.id.doGetting:
                DialogUtils.showProgressDialogWithMessage(activity, activity.getResources().getString(R.string.uploading));
                break;
            default:
                break;
        }
    }
}
