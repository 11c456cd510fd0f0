/*
 * Receives the chapter summary result for ChapterListActivity. Every message first ends the
 * pull-to-refresh state. Errors go to ErrorInfo.processErrorCode, and success replaces the
 * activity's chapters and refreshes its adapter.
 */
package com.zaltevel.accountant369.ui.exam;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.ChapterSummaryInfo;
import com.zaltevel.accountant369.ui.model.ErrorInfo;

class ChapterListHandler extends Handler {

    final ChapterListActivity activity;

    ChapterListHandler(ChapterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.refreshComplete();

        Object obj = msg.obj;
        switch (msg.what) {
        case R.id.doError:
            try {
                ((ErrorInfo) obj).processErrorCode(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case R.id.doSuccess:
            ChapterSummaryInfo summaryInfo = (ChapterSummaryInfo) obj;
            // A null or malformed result is caught and printed. The adapter is still notified, so
            // the list shows whatever chapters holds, which may be empty after clear.
            try {
                activity.chapters.clear();
                activity.chapters.addAll(summaryInfo.result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.adapter.notifyDataSetChanged();
            break;
        default:
            break;
        }

        super.handleMessage(msg);
    }
}
