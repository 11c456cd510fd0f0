/*
 * Gives the same progress, success and error handling for a publish request as
 * PublishFinishHandler, switching on msg.what, except that success calls only
 * ManageActivity.finishAll and never activity.finish itself.
 */
package com.zaltevel.accountant369.ui.paper;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.ui.model.ResultStateInfo;

class PublishResultHandler extends Handler {
    final StudentPaperActivity activity;

    PublishResultHandler(StudentPaperActivity activity) {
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
                // Success toasts and closes activities through ManageActivity alone; the error
                // case below leaves the screen open after processErrorCode.
                ManageActivity.getInstance().finishAll();
                break;

            case R.id.doError:
                DialogUtils.dismissLoadingDialog();
                // msg.obj must be a ResultStateInfo here; any other type throws ClassCastException
                // from this handler.
                ResultStateInfo errorInfo = (ResultStateInfo) msg.obj;
                errorInfo.processErrorCode(activity);
                break;
        }
        super.handleMessage(msg);
    }
}
