/*
 * Handles the messages of the study-card course request on its activity. A loading dialog shows
 * while fetching. On success the course list is stored on the activity and, if a page link is
 * already known, the bottom row is updated from it. Errors close the dialog and go to ErrorInfo.
 */
package com.zaltevel.accountant369.ui.shop;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.model.ResultCourseList;
import com.zaltevel.accountant369.ui.model.ErrorInfo;

/**
 * Reply with the study-card courses: kept on the page, and the bottom row follows the page link.
 */
class AnalysisCheckedListener extends Handler {

    final StudyCardActivity activity;

    AnalysisCheckedListener(StudyCardActivity activity) {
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
                activity.courseList = (ResultCourseList) msg.obj;
                // While url is still null, only the list is stored and the bottom row is left
                // untouched.
                if (activity.url != null) {
                    activity.updateBottomVisibility(activity.url);
                }
                break;
            case R.id.doError:
                DialogUtils.dismissProgressDialog();
                ((ErrorInfo) msg.obj).processErrorCode(activity);
                break;
        }
    }
}
