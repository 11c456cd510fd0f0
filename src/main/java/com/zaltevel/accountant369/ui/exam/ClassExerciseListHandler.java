/*
 * Processes ExerciseHistoryApi results for ClassExerciseListActivity. It ends the refresh for
 * every message and shows a loading dialog on doGetting. On doSuccess or doError, it dismisses
 * that dialog before updating the list or handling the error.
 */
package com.zaltevel.accountant369.ui.exam;

import android.os.Handler;
import android.os.Message;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.HistoryInfo;

class ClassExerciseListHandler extends Handler {

    final ClassExerciseListActivity activity;

    ClassExerciseListHandler(ClassExerciseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        activity.refreshComplete();

        Object obj = msg.obj;
        switch (msg.what) {
        case R.id.doGetting:
            DialogUtils.showLoadingDialog(activity, R.string.loading);
            break;
        case R.id.doSuccess:
            DialogUtils.dismissDialog();

            try {
                HistoryInfo historyInfo = (HistoryInfo) obj;
                // The server total is saved as pageIndex, which loadMore compares with
                // papers.size() to decide whether another page exists.
                activity.pageIndex = historyInfo.result.total;

                PullToRefreshBase.Mode mode = activity.listView.getCurrentMode();
                LogUtil.info("ClassExerciseListActivity", "mode:" + mode + " total:" + activity.pageIndex + " size:" + activity.papers.size());
                // A pull-up load appends the new page, while any other mode, including the first
                // load, replaces the list. For example, 10 papers shown plus 10 from a pull-up
                // gives 20.
                if (mode != PullToRefreshBase.Mode.PULL_UP_TO_REFRESH) {
                    activity.papers.clear();
                }

                activity.papers.addAll(historyInfo.result.list);
                activity.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

            break;

        case R.id.doError:
            DialogUtils.dismissDialog();

            ErrorInfo errorInfo = (ErrorInfo) obj;
            errorInfo.processErrorCode(activity);
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }
}
