/*
 * Answers the two buttons of the dialog that offers chapter practice when there are no weak
 * points. The left button does nothing. The right button starts the chapter list for the
 * fragment's current subject, titled with the chapter-emphasis string.
 */
package com.zaltevel.accountant369.ui;

import android.content.Intent;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.dialog.ButtonCallback;
import com.zaltevel.accountant369.ui.student.ChapterListActivity;

/**
 * "No weak points yet, practise by chapter?": 是 opens the chapter list of the subject.
 */
class RetryChapterCallback implements ButtonCallback {

    final HomePageTabFragment fragment;

    RetryChapterCallback(HomePageTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
        // Without the fragment's activity field there is no context to build the intent from, so
        // the tap is ignored.
        if (fragment.activity == null) {
            return;
        }
        Intent intent = new Intent(fragment.activity, ChapterListActivity.class);
        intent.putExtra("title", fragment.activity.getResources().getString(R.string.chapter_emphase));
        intent.putExtra("useFor", "1");
        intent.putExtra("subjectId", fragment.subjectId);
        fragment.startActivity(intent);
    }
}
