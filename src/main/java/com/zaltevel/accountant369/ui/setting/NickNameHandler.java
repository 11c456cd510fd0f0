/*
 * Handles the nickname change request. doGetting shows a loading dialog, doError reports a server
 * error if one is attached, and doSuccess checks the reply state before saving the name. On
 * success the new nickname is stored for the user, the screen closes and a broadcast carries the
 * name to listeners such as NickNameReceiver on the personal center screen.
 */
package com.zaltevel.accountant369.ui.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.RegisterCodeInfo;

/*package*/ class NickNameHandler extends Handler {
    final SettingModificationNickNameActivity activity;

    /*package*/ NickNameHandler(final SettingModificationNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.doError:
                DialogUtils.dismissProgressDialog();

                // An error message may arrive without an object, in which case only the dialog is
                // dismissed.
                if (msg.obj != null) {
                    ErrorInfo errInfo = (ErrorInfo) msg.obj;

                    errInfo.processErrorCode(activity);
                }
                break;
            case R.id.doSuccess:
                DialogUtils.dismissProgressDialog();

                RegisterCodeInfo info = (RegisterCodeInfo) msg.obj;
                if (info.result != null && info.result.state) {
                    DialogUtils.showToast(activity, activity.getResources().getString(R.string.modification_pwd_success));
                    UserManager.getInstance(activity).setNickname(activity.inputText);
                    // finish only schedules the activity's destruction, so the broadcast below
                    // still goes out through this activity's context.
                    activity.finish();

                    Intent intent = new Intent();
                    intent.putExtra(AppConfig.nickNameKey, activity.inputText);
                    intent.setAction(AppConfig.changeNickNameKey);
                    activity.sendBroadcast(intent);
                } else {
                    // A reply without a true state is passed to its own error processing.
                    info.processErrorCode(activity);
                }
                break;
            case R.id.doGetting:
                // 显示正在加载
                DialogUtils.showLoadingDialog(activity, R.string.Modification_ing);
                break;
            default:
                break;
        }
    }
}
