/*
 * Handles the replies to the password request from SettingModificationPasswordActivity. A true
 * state opens SettingUpdatePasswordActivity with the activity's encrypted password. Otherwise it
 * shows the reply's own error, or the password_error toast when there is none.
 */
package com.zaltevel.accountant369.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.RegisterCodeInfo;

/*package*/ class PasswordModifyHandler extends Handler {
    final SettingModificationPasswordActivity activity;

    /*package*/ PasswordModifyHandler(SettingModificationPasswordActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.doError:
                DialogUtils.dismissProgressDialog();

                // A null object on doError only dismisses the dialog; a reply with no error field
                // falls back to the password_error toast.
                if (msg.obj != null) {
                    RegisterCodeInfo info = (RegisterCodeInfo) msg.obj;
                    if (info.error != null) {
                        info.processErrorCode(activity);
                    } else {
                        DialogUtils.showToast(activity, activity.getResources().getString(R.string.password_error));
                    }
                }
                break;
            case R.id.doSuccess:
                DialogUtils.dismissProgressDialog();

                RegisterCodeInfo codeInfo = (RegisterCodeInfo) msg.obj;
                if (codeInfo.result != null && codeInfo.result.state) {
                    Intent intent = new Intent(activity, SettingUpdatePasswordActivity.class);

                    Bundle bundle = new Bundle();
                    // The next screen receives the password already encrypted, under
                    // AppConfig.passwordKey.
                    bundle.putString(AppConfig.passwordKey, activity.encryptedPassword);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } else if (codeInfo.error != null) {
                    codeInfo.processErrorCode(activity);
                } else {
                    DialogUtils.showToast(activity, activity.getResources().getString(R.string.password_error));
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
