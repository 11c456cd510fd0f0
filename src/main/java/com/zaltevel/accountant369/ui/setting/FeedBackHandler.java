/*
 * Turns feedback upload messages into UI changes. doGetting shows an uploading progress dialog,
 * and doSuccess or doError dismiss it before showing the confirmation or the server error.
 */
package com.zaltevel.accountant369.ui.setting;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.model.ErrorInfo;

/*package*/ class FeedBackHandler extends Handler {
    final SettingFeedBackActivity activity;

    /*package*/ FeedBackHandler(SettingFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.doSuccess:
                DialogUtils.dismissProgressDialog();
                activity.showFeedbackDialog();
                // The text box is cleared only after success, so a failed upload keeps what the
                // user typed.
                activity.describeEdit.setText("");

                break;
            case R.id.doError:
                DialogUtils.dismissProgressDialog();
                // For doError the message object must be an ErrorInfo.
                ErrorInfo errInfo = (ErrorInfo) msg.obj;
                errInfo.processErrorCode(activity);
                break;
            case R.id.doGetting:
                DialogUtils.showProgressDialogWithMessage(activity, activity.getResources().getString(R.string.uploading));
                break;
            default:
                break;
        }
    }
}
