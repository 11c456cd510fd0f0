/*
 * Reads a successful result message and finds the entry whose useFor is "h", in any case. It sets
 * the red point from that entry's unfinished count. Failed messages and a null activity field
 * leave the point as it is.
 */
package com.zaltevel.accountant369.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.ExerciseHomePageInfo;

/**
 * Practice home counts of the subject: the red point on the class exercise row shows while class
 * exercises ("h") are unfinished.
 */
class StudyInfoHandler extends Handler {

    final HomePageTabFragment fragment;

    StudyInfoHandler(HomePageTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != R.id.doSuccess || fragment.activity == null) {
            return;
        }
        ExerciseHomePageInfo info = (ExerciseHomePageInfo) msg.obj;
        int unfinished = 0;
        if (info.result != null && info.result.list != null) {
            for (ExerciseHomePageInfo.ExamMainSubjectInfo item : info.result.list) {
                if (item != null && "h".equalsIgnoreCase(item.useFor)) {
                    // If several entries match, the last one's count wins; with no match, or a
                    // null result or list, unfinished stays 0 and the point is hidden.
                    unfinished = item.unCompleteCount;
                }
            }
        }
        fragment.redPoint.setVisibility(unfinished > 0 ? View.VISIBLE : View.GONE);
    }
}
