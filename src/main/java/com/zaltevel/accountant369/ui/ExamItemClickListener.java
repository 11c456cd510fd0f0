/*
 * Handles taps on MainExamFragment's subject list. It takes the tapped entry from the list for the
 * current tab and maps its useFor value through AppConfig.exerciseTypeIndex. Depending on that
 * index it opens either BookExercisesActivity or ExamListActivity with the extras each one reads.
 * It reads the fragment's subjectLists and currentTab, so the list for the current tab must be
 * filled before a tap arrives.
 */
package com.zaltevel.accountant369.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevel.accountant369.ui.exam.ExamListActivity;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ExerciseHomePageInfo;
import com.zaltevel.accountant369.ui.student.BookExercisesActivity;

class ExamItemClickListener implements AdapterView.OnItemClickListener {
    final MainExamFragment fragment;

    ExamItemClickListener(MainExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
            long id) {
        try {
            // subjectLists is indexed first by tab, then by row. A missing list or an out-of-range
            // position throws, and the catch below swallows it, so the tap does nothing.
            ExerciseHomePageInfo.ExamMainSubjectInfo examMainSubjectInfo = fragment.subjectLists[fragment.currentTab].get(position);
            // Index 1 opens a free-practice BookExercisesActivity, 0 and 3 open ExamListActivity,
            // and any other index, such as 2, is ignored.
            switch (AppConfig.exerciseTypeIndex(examMainSubjectInfo.useFor)) {
            case 1:

                Intent intent2 = new Intent();
                intent2.setClass(fragment.getActivity(), BookExercisesActivity.class);

                intent2.putExtra(AppConfig.useForAltKey, "g");
                intent2.putExtra(AppConfig.whetherWorkKey, true);
                intent2.putExtra(AppConfig.whetherAnswerKey, false);
                intent2.putExtra(AppConfig.exerciseTypePrefKey, 4);
                intent2.putExtra(AppConfig.jobNameKey, "自由练习");
                // Tabs count from 0 but the job id counts from 1 and is sent as text: currentTab 2
                // gives "3".
                intent2.putExtra(AppConfig.jobIdKey, "" + (fragment.currentTab + 1));
                fragment.startActivity(intent2);

                break;
            case 0:
            case 3:

                Intent intent = new Intent();
                intent.setClass(fragment.getActivity(), ExamListActivity.class);
                intent.putExtra("name", "" + examMainSubjectInfo.name);
                // The index is computed again here, so ExamListActivity receives 0 or 3.
                intent.putExtra("typeindex",
                        AppConfig.exerciseTypeIndex(examMainSubjectInfo.useFor));
                // The same one-based tab number is sent here as an int, not as text.
                intent.putExtra("subjectId", fragment.currentTab + 1);

                fragment.startActivity(intent);

                break;

            default:

                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
