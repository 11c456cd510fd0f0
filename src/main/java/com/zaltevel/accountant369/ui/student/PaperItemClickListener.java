/*
 * Opens StudentPaperActivity for the clicked paper, passing its name and id along with fixed
 * exercise settings as intent extras.
 */
package com.zaltevel.accountant369.ui.student;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.paper.StudentPaperActivity;

/**
 * A paper card opens the paper (exercise type 1, work mode without analysis).
 */
class PaperItemClickListener implements AdapterView.OnItemClickListener {

    final ExamPaperFragment fragment;

    PaperItemClickListener(ExamPaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bounds check skips a position outside papers, for example after a subject change has
        // cleared the list. A fragment without activity2 is also ignored.
        if (fragment.activity2 == null || position < 0 || position >= fragment.papers.size()) {
            return;
        }
        com.zaltevel.accountant369.model.ResultExamPaperInfo.Paper paper = fragment.papers.get(position);
        Intent intent = new Intent(fragment.activity2, StudentPaperActivity.class);
        intent.putExtra(AppConfig.exerciseTypePrefKey, 1);
        intent.putExtra("paperName", paper.paperName);
        intent.putExtra(AppConfig.jobIdKey, paper.paperId);
        intent.putExtra(AppConfig.whetherWorkKey, true);
        intent.putExtra(AppConfig.whetherAnswerKey, false);
        // useFor here is the fixed value "5", unlike the chapter list's "1" or "2".
        intent.putExtra(AppConfig.useForAltKey, "5");
        fragment.startActivity(intent);
    }
}
