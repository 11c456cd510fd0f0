package com.zaltevel.accountant369.ui.student;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A paper was handed in (DO_PAPER_RESULT): the chapter list loads its answered counts again.
 */
class AnalysisCheckedListener extends BroadcastReceiver {

    final ChapterListActivity activity;

    AnalysisCheckedListener(ChapterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.loadChapters();
    }
}
