/*
 * Callback for the redo-section confirmation on the chapter list. The left button does nothing,
 * and the right button starts the paper's section again for the activity's current subject and
 * tab.
 */
package com.zaltevel.accountant369.ui.student;

import com.zaltevel.accountant369.model.ChapterSummaryInfoNew;
import com.zaltevel.accountant369.ui.dialog.ButtonCallback;
import com.zaltevel.accountant369.ui.paper.ExerciseLauncher;

/**
 * "您已完成该节题目，是否重新做题？": 否 keeps the record, 是 starts the section afresh.
 */
class LeftButtonClickListener implements ButtonCallback {

    final ChapterListActivity activity;
    final ChapterSummaryInfoNew.PaperSummaryInfo paper;

    LeftButtonClickListener(ChapterListActivity activity, ChapterSummaryInfoNew.PaperSummaryInfo paper) {
        this.activity = activity;
        this.paper = paper;
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
        // subjectId and useFor are read from the activity at click time, not when the listener was
        // made, so a tab switch in between is taken into account.
        ExerciseLauncher.startExercise(activity, activity.subjectId, null, paper.paperName, paper.sectionId,
                activity.useFor, true, false, -1);
    }
}
