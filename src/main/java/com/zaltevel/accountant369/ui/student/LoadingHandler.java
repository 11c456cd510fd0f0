/*
 * Applies page replies to the class-exercise list. The loading indicator is stopped for every
 * message. On success the total count is stored, and paperList is either replaced or extended
 * depending on the list's current refresh mode.
 */
package com.zaltevel.accountant369.ui.student;

import android.os.Handler;
import android.os.Message;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.HistoryInfo;

/**
 * Replies to the class-exercise list's page requests: page 1 replaces the list, a pull-up adds to it.
 */
class LoadingHandler extends Handler {

    final ClassExerciseListActivity activity;

    LoadingHandler(ClassExerciseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // This is called before the switch so loading stops on success, error and unknown messages
        // alike.
        activity.stopLoading();
        switch (msg.what) {
        case R.id.doSuccess:
            HistoryInfo info = (HistoryInfo) msg.obj;
            activity.totalCount = info.result.total;
            // Any mode other than pull-up clears first, so only a pull-up appends the page to the
            // existing items.
            if (activity.listView.getCurrentMode() != PullToRefreshBase.Mode.PULL_UP_TO_REFRESH) {
                activity.paperList.clear();
            }
            activity.paperList.addAll(info.result.list);
            activity.adapter.notifyDataSetChanged();
            break;
        case R.id.doError:
            ((ErrorInfo) msg.obj).processErrorCode(activity);
            break;
        default:
            break;
        }
    }
}
