package com.zaltevel.accountant369.ui.paper;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Starts the practice screens of the bottom-bar pages on their paper engine: papers the server
 * composes (free exercise, weak points, simulation) open in LazyloadPaperActivity; fixed papers (exam
 * paper, chapter section, class job) open in PreloadPaperActivity. The extras are the ones
 * BasePaperActivity.initSkin reads. The third argument, which callers pass as null, is not sent.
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
        launch(activity, paperIntent(activity, LazyloadPaperActivity.class, 4, subjectId,
                paperName == null || paperName.length() == 0 ? "自由练习" : paperName, showAnalysis), requestCode);
    }

    /**
     * 弱项练习 (paper type 10), whose result comes back to the fragment.
     */
    public static void startForResult(Activity activity, Fragment fragment, int subjectId, String paperId,
            String chapterId, String paperName, String title, boolean showAnalysis, int requestCode) {
        Intent intent = paperIntent(activity, LazyloadPaperActivity.class, 10, subjectId, paperName, showAnalysis);
        intent.putExtra("title", title);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 全真模考 (paper type 11): a simulation paper composed for the subject.
     */
    public static void startExam(Activity activity, int subjectId, String paperId, String title,
            boolean showAnalysis, int requestCode) {
        Intent intent = paperIntent(activity, LazyloadPaperActivity.class, 11, subjectId, "全真模考", showAnalysis);
        intent.putExtra("title", title);
        launch(activity, intent, requestCode);
    }

    /**
     * 试卷 (paper type 1): a fixed paper of the server's paper list.
     */
    public static void startPaper(Activity activity, int subjectId, String cardId, String paperId, String paperName,
            String useFor, boolean showAnalysis, int requestCode) {
        Intent intent = paperIntent(activity, PreloadPaperActivity.class, 1, subjectId, paperName, showAnalysis);
        intent.putExtra("jobId", paperId);
        intent.putExtra("useFor", useFor);
        launch(activity, intent, requestCode);
    }

    /**
     * 章节练习 (paper type 5): the questions of a section; cleanAnswerSet starts the section afresh.
     */
    public static void startExercise(Activity activity, int subjectId, String paperId, String paperName, int sectionId,
            String useFor, boolean cleanAnswerSet, boolean showAnalysis, int requestCode) {
        Intent intent = paperIntent(activity, PreloadPaperActivity.class, 5, subjectId, paperName, showAnalysis);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("useFor", useFor);
        intent.putExtra("cleanAnswerSet", cleanAnswerSet);
        launch(activity, intent, requestCode);
    }

    /**
     * 班级练习 (paper type 6): a class job, in work mode; the class, the user and the improve-mode
     * flag are not sent (the paper screen reads the session and the job's own state).
     */
    public static void startJob(Activity activity, String classId, String paperId, String jobId, String jobName,
            String userId, boolean onlyImproveMode, int requestCode) {
        Intent intent = paperIntent(activity, PreloadPaperActivity.class, 6, 0, jobName, false);
        intent.putExtra("jobId", jobId);
        launch(activity, intent, requestCode);
    }

    private static Intent paperIntent(Activity activity, Class<?> paperActivity, int paperType, int subjectId,
            String paperName, boolean showAnalysis) {
        Intent intent = new Intent(activity, paperActivity);
        intent.putExtra("paperType", paperType);
        intent.putExtra("paperName", paperName);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("isShowAnalysis", showAnalysis);
        return intent;
    }

    private static void launch(Activity activity, Intent intent, int requestCode) {
        if (requestCode < 0) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
