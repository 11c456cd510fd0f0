/*
 * Handles UI messages for the paper screen, switching on msg.what to show loading, report no
 * result, handle errors, leave when offline, or apply a note update. The error and offline cases
 * finish the activity.
 */
package com.zaltevel.accountant369.ui.paper;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.model.ErrorInfo;

class PaperUiHandler extends Handler {
    final StudentPaperActivity activity;

    PaperUiHandler(StudentPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.doGetting:
                // Passes activity.keyListener to the loading dialog, so key presses while it shows
                // go to that listener.
                DialogUtils.showLoadingDialogWithKeyListener(activity, R.string.loading, activity.keyListener);
                break;

            case R.id.noResult:
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showToast(activity, activity.getResources().getString(R.string.noResult));
                break;

            case R.id.doError:
                try {
                    DialogUtils.dismissLoadingDialog();
                    // If msg.obj is not an ErrorInfo the cast throws and the catch shows a generic
                    // tip toast instead of the coded error.
                    ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                    errorInfo.processErrorCode(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtils.showToast(activity,
                            activity.getResources().getString(R.string.commontips)
                                    + "(数据错误)");
                }
                // Finish runs after either branch, so every doError closes the screen.
                activity.finish();

                break;

            case R.id.BadOnline: {
                activity.finish();
            }
            break;

            case R.id.doUpdateData:
                String content = (String) msg.obj;
                // Stores the note text from msg.obj on the current question and rebinds that page
                // so it shows.
                activity.questions.get(activity.currentIndex).noteContent = content;
                activity.bindPage(activity.currentIndex);
                break;
        }
    }
}
