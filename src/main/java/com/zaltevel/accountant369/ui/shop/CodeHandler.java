/*
 * Reports the result of the code activation request on the code page. A loading dialog shows while
 * waiting. Then either a success toast is shown and the page closes, or a failure toast is shown
 * and the page stays open. Transport errors close the dialog and go to ErrorInfo.
 */
package com.zaltevel.accountant369.ui.shop;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.StateInfo;

/**
 * Reply to activating a code: on success the page says so and closes.
 */
class CodeHandler extends Handler {

    final CodeActivity activity;

    CodeHandler(CodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.doGetting:
                DialogUtils.showLoadingDialog(activity, R.string.loading);
                break;
            case R.id.doSuccess:
                DialogUtils.dismissProgressDialog();
                StateInfo info = (StateInfo) msg.obj;
                // Success needs both a result object and its state flag set to true; a missing
                // result counts as failure.
                if (info.result != null && info.result.state) {
                    DialogUtils.showToast(activity, "激活成功");
                    // No result code is set here, so the caller receives the default
                    // RESULT_CANCELED.
                    activity.finish();
                } else {
                    DialogUtils.showToast(activity, "激活失败");
                }
                break;
            case R.id.doError:
                DialogUtils.dismissProgressDialog();
                ((ErrorInfo) msg.obj).processErrorCode(activity);
                break;
        }
    }
}
