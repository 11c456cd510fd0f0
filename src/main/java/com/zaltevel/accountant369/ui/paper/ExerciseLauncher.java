package com.zaltevel.accountant369.ui.paper;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zaltevel.accountant369.ui.exam.ExamListActivity;
import com.zaltevel.accountant369.ui.manager.AppConfig;

/**
 * Starts the practice screens of the bottom-bar pages (G2) on the program's paper engine
 * (StudentPaperActivity): free exercise and the simulation-exam list.
 */
public class ExerciseLauncher {

    /**
     * 自由练习 (paper type 4) of a subject.
     *
     * @param paperId    not used by free exercise (callers pass null)
     * @param showAnalysis whether answers are shown with their analysis
     * @param requestCode below 0 starts without a result
     */
    public static void start(Activity activity, int subjectId, String paperId, String paperName,
            boolean showAnalysis, int requestCode) {
        Intent intent = freeExerciseIntent(activity, subjectId, paperName, showAnalysis);
        if (requestCode < 0) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Free exercise whose result comes back to the fragment.
     */
    public static void startForResult(Activity activity, Fragment fragment, int subjectId, String paperId,
            String chapterId, String paperName, String title, boolean showAnalysis, int requestCode) {
        Intent intent = freeExerciseIntent(activity, subjectId, paperName, showAnalysis);
        intent.putExtra("title", title);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 全真模考: the list of simulation papers of the subject.
     */
    public static void startExam(Activity activity, int subjectId, String paperId, String title,
            boolean showAnalysis, int requestCode) {
        Intent intent = new Intent(activity, ExamListActivity.class);
        intent.putExtra("title", "全真模考");
        intent.putExtra("useFor", "j");
        intent.putExtra("subjectId", subjectId);
        if (requestCode < 0) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private static Intent freeExerciseIntent(Activity activity, int subjectId, String paperName,
            boolean showAnalysis) {
        Intent intent = new Intent(activity, StudentPaperActivity.class);
        intent.putExtra(AppConfig.useForAltKey, "g");
        intent.putExtra(AppConfig.whetherWorkKey, true);
        intent.putExtra(AppConfig.whetherAnswerKey, showAnalysis);
        intent.putExtra(AppConfig.exerciseTypePrefKey, 4);
        intent.putExtra("paperType", 4);
        intent.putExtra("paperName", paperName == null || paperName.length() == 0 ? "自由练习" : paperName);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("isWork", true);
        intent.putExtra("isShowAnalysis", showAnalysis);
        return intent;
    }
}
