/*
 * Opens the study card page from the exam paper fragment, and does nothing while the fragment has
 * no activity2.
 */
package com.zaltevel.accountant369.ui.student;

import android.content.Intent;
import android.view.View;

import com.zaltevel.accountant369.ui.shop.StudyCardActivity;

/**
 * The paper page's study card icon opens the study card page.
 */
class StudyCardListener implements View.OnClickListener {

    final ExamPaperFragment fragment;

    StudyCardListener(ExamPaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.activity2 == null) {
            return;
        }
        Intent intent = new Intent(fragment.activity2, StudyCardActivity.class);
        // The type extra is put as an int, so it has to be read back as an int extra.
        intent.putExtra("type", 1);
        fragment.startActivity(intent);
    }
}
