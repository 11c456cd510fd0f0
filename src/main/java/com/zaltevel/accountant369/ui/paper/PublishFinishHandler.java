/*
 * Reacts to a publish request's progress: shows a loading dialog, and on success toasts, finishes
 * activities through ManageActivity and then this one. On error it passes the ResultStateInfo to
 * processErrorCode and the screen stays open.
 */
package com.zaltevel.accountant369.ui.paper;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.ui.model.ResultStateInfo;

class PublishFinishHandler extends Handler {
    final StudentPaperActivity activity;

    PublishFinishHandler(StudentPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.doGetting:
                DialogUtils.showLoadingDialog(activity, R.string.loading);
                break;

            case R.id.doSuccess:
                DialogUtils.dismissLoadingDialog();
                ResultStateInfo resultStateInfo = (ResultStateInfo) msg.obj;
                DialogUtils.showToastRes(activity, R.string.publish_success);
                ManageActivity.getInstance().finishAll();
                // activity.finish is called after finishAll, so this screen closes here whatever
                // finishAll covers.
                activity.finish();
                break;

            case R.id.doError:
                DialogUtils.dismissLoadingDialog();
                ResultStateInfo errorInfo = (ResultStateInfo) msg.obj;
                errorInfo.processErrorCode(activity);
                break;
        }
        // Other what values are ignored here and go on to the base Handler.
        super.handleMessage(msg);
    }
}
