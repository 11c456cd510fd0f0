/*
 * Blocks the thread that runs it for 500 ms, then scrolls the ScrollView with id scrollView inside
 * view to its top-left corner.
 */
package com.zaltevel.accountant369.ui.student;

import android.view.View;
import android.widget.ScrollView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.LogUtil;

/*****************************
 * 延时后将ScrollView滚动到顶部
 */ 
class ScrollToTopRunnable implements Runnable {
    final BookExercisesActivity activity;
    final View view;

    ScrollToTopRunnable(BookExercisesActivity bookExercisesActivity, View view) {
        this.activity = bookExercisesActivity;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Any exception, such as an interrupted sleep or a missing or non-ScrollView child, is
        // caught and printed, so the scroll is simply skipped.
        try {
            Thread.sleep(500);
            LogUtil.debug(BookExercisesActivity.TAG, "ScrollView_movetofirst_run");
            ((ScrollView) this.view.findViewById(R.id.scrollView)).scrollTo(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
