/*
 * Drives the notebook screen from fetch messages. A loading message shows a progress dialog, and
 * every other known code dismisses it. On success, the handler cleans the response list through
 * the activity, replaces the activity's errorList with it and refreshes the adapter. An error
 * message hands its ErrorInfo the activity to process, a failed fetch shows a toast, and unknown
 * codes are ignored.
 */
package com.zaltevel.accountant369.ui.student;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.model.ErrorHomepageInfo;
import com.zaltevel.accountant369.ui.model.ErrorInfo;

class NoteBookHandler extends Handler {
    final NoteBookActivity activity;

    NoteBookHandler(NoteBookActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.v("YSParser", "handler receive the msg... msg:" + msg.what);
        switch (msg.what) {
            // The ErrorInfo in obj decides the reaction to the error code, and it gets the
            // activity as its context.
            case R.id.doError:
                DialogUtils.dismissProgressDialog();
                ((ErrorInfo) msg.obj).processErrorCode(activity);
                return;
            case R.id.doGetting:
                DialogUtils.showProgressDialogWithResId(activity, R.string.loading);
                return;
            // A failed fetch leaves errorList as it was, and the only feedback is a toast.
            case R.id.doGetFail:
                DialogUtils.dismissProgressDialog();
                DialogUtils.showToast(activity, "没有获取到任何收藏内容");
                return;
            case R.id.doSuccess:
                DialogUtils.dismissProgressDialog();
                // On this path, obj must be an ErrorHomepageInfo with a non-null result. Unlike
                // the history handler, this branch has no catch.
                ErrorHomepageInfo funcListInfo = (ErrorHomepageInfo) msg.obj;
                // Invalid items are removed from the response list before it replaces errorList.
                // errorList is cleared first, so a null response list still refreshes the list with
                // an empty list.
                activity.removeInvalidItems(funcListInfo.result.list);
                activity.errorList.clear();
                if (funcListInfo.result.list != null) {
                    activity.errorList.addAll(funcListInfo.result.list);
                }
                activity.refreshAdapter();
                return;
            default:
                return;
        }
    }
}
