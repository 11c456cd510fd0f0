/*
 * Handles chapter replies for the chapter list activity. A reply fills the chapter list of
 * whichever tab useFor names when the reply arrives. Both adapters are then notified, and the
 * refresh is completed on both success and error.
 */
package com.zaltevel.accountant369.ui.student;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.model.ChapterSummaryInfoNew;
import com.zaltevel.accountant369.ui.model.ErrorInfo;

import java.util.List;

/**
 * Replies to the chapter list's requests: the chapters of the tab shown (standard or VIP).
 */
class PaperClickListener extends Handler {

    final ChapterListActivity activity;

    PaperClickListener(ChapterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case R.id.doSuccess:
            ChapterSummaryInfoNew info = (ChapterSummaryInfoNew) msg.obj;
            // useFor "2" selects the VIP list and any other value the standard one. If the tab
            // changed while the request was running, the reply lands in the newly chosen tab's
            // list.
            List<ChapterSummaryInfoNew.SummaryInfo> chapters = "2".equals(activity.useFor)
                    ? activity.vipChapters : activity.standardChapters;
            chapters.clear();
            if (info.result.list != null) {
                chapters.addAll(info.result.list);
            }
            activity.standardAdapter.notifyDataSetChanged();
            activity.vipAdapter.notifyDataSetChanged();
            activity.completeRefresh();
            break;
        case R.id.doError:
            activity.completeRefresh();
            ((ErrorInfo) msg.obj).processErrorCode(activity);
            break;
        default:
            break;
        }
    }
}
