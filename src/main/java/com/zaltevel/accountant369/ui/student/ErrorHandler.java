package com.zaltevel.accountant369.ui.student;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A paper was handed in (DO_PAPER_RESULT): the class-exercise list loads its first page again.
 */
class ErrorHandler extends BroadcastReceiver {

    final ClassExerciseListActivity activity;

    ErrorHandler(ClassExerciseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.loadFirstPage();
    }
}
