/*
 * Runs on the looper of the thread that created it and turns messages, keyed by R.id values in
 * what, into dialog, toast and list updates on the collection screen. doGetting and startClear
 * show a loading dialog, and doSuccess, doGetFail, doError and ClearSuccess dismiss it. Unknown
 * codes are ignored.
 */
package com.zaltevel.accountant369.ui.student;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.model.ErrorHomepageInfo;
import com.zaltevel.accountant369.ui.model.ErrorInfo;

/*****************************
 * 获取数据等的handler
 */ 
class CollectBookHandler extends Handler {
    final CollectBookActivity activity;

    CollectBookHandler(CollectBookActivity collectBookActivity) {
        this.activity = collectBookActivity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // A successful clear empties errorList, so the adapter refresh shows an empty list.
            case R.id.ClearSuccess:
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showToast(this.activity, "成功清除题目信息");
                this.activity.errorList.clear();
                this.activity.refreshAdapter();
                return;
            case R.id.doError:
                DialogUtils.dismissLoadingDialog();
                ((ErrorInfo) msg.obj).processErrorCode(this.activity);
                return;
            case R.id.doGetFail:
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showToast(this.activity, "没有获取到任何收藏内容");
                return;
            case R.id.doGetting:
                DialogUtils.showLoadingDialog(this.activity, R.string.loading);
                return;
            case R.id.doSuccess:
                DialogUtils.dismissLoadingDialog();
                // msg.obj must be an ErrorHomepageInfo.
                ErrorHomepageInfo info = (ErrorHomepageInfo) msg.obj;
                // The list goes through removeInvalidItems before it is copied. errorList is then
                // replaced with it, and a null list leaves errorList empty.
                this.activity.removeInvalidItems(info.result.list);
                this.activity.errorList.clear();
                if (info.result.list != null) {
                    this.activity.errorList.addAll(info.result.list);
                }
                this.activity.refreshAdapter();
                return;
            case R.id.startClear:
                DialogUtils.showLoadingDialog(this.activity, R.string.Clearing);
                return;
            default:
                return;
        }
    }
}
