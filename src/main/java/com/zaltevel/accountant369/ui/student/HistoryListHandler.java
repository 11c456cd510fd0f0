/*
 * Handles the messages posted for the history list screen. Every message first ends the
 * pull-to-refresh animation, whatever its code. A loading message shows a progress dialog, a
 * success message replaces or extends the list depending on the pull mode, and an error message
 * hands its ErrorInfo the activity to handle. The handler reads and writes the activity's
 * pageIndex, paperList, listView and adapter directly, so these must exist before any message
 * arrives.
 */
package com.zaltevel.accountant369.ui.student;

import android.os.Handler;
import android.os.Message;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.HistoryInfo;

class HistoryListHandler extends Handler {
    final HistoryListActivity activity;

    HistoryListHandler(HistoryListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.refreshComplete();
        switch (msg.what) {
            case R.id.doGetting:
                DialogUtils.showProgressDialogWithResId(activity, R.string.loading);
                return;
            case R.id.doSuccess:
                DialogUtils.dismissProgressDialog();
                try {
                    HistoryInfo info = (HistoryInfo) msg.obj;
                    // pageIndex takes the server's total from the response, not an incremented
                    // page counter.
                    activity.pageIndex = info.result.total;
                    PullToRefreshBase.Mode mode = activity.listView.getCurrentMode();
                    LogUtil.debug("HistoryListActivity", "mode:" + mode + " total:" + activity.pageIndex + " size:" + activity.paperList.size());
                    // A pull-up fetches the next page, so its items are appended. Any other mode,
                    // such as a pull-down or the first load, clears the list first, so the
                    // response replaces it.
                    if (mode != PullToRefreshBase.Mode.PULL_UP_TO_REFRESH) {
                        activity.paperList.clear();
                    }
                    if (info.result.list != null) {
                        activity.paperList.addAll(info.result.list);
                    }
                    activity.adapter.notifyDataSetChanged();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.doError:
                DialogUtils.dismissProgressDialog();
                ((ErrorInfo) msg.obj).processErrorCode(activity);
                return;
            default:
                return;
        }
    }
}
