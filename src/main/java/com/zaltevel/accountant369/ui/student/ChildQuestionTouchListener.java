/*
 * Tracks how long a student spends on each child question of the current question. A tap on a
 * child starts its timer. Moving the tap to a different child saves every option layout's answers,
 * closes the previous child's timer and selects the new child. The timing state lives in the
 * activity's selectedChild, currentIndex and questions fields, and a selectedChild of -1 means no
 * child is being timed yet.
 */
package com.zaltevel.accountant369.ui.student;

import android.view.MotionEvent;
import android.view.View;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.DateUtil;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo;

//子题目的touch事件，切换子题目时记录上一个子题目的用时
class ChildQuestionTouchListener implements View.OnTouchListener {
    final BookExercisesActivity activity;

    ChildQuestionTouchListener(BookExercisesActivity bookExercisesActivity) {
        this.activity = bookExercisesActivity;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP (value 1) is handled, so a tap runs this once rather than also on down
        // and move events.
        if (event.getAction() == 1) {
            // The view must carry an Integer tag under tag_job_id, and that value indexes
            // childQuestions of the current question.
            int jobID = ((Integer) v.getTag(R.id.tag_job_id)).intValue();
            if (this.activity.selectedChild == -1) {
                this.activity.questions.get(this.activity.currentIndex).childQuestions.get(jobID).startTime = DateUtil.getCurrentTime();
            }
            LogUtil.debug(BookExercisesActivity.TAG, "JOBID:  " + jobID);
            // If the same child is touched again, nothing is timed: selectedChild is simply kept.
            if (this.activity.selectedChild == -1 || this.activity.selectedChild == jobID) {
                this.activity.selectedChild = jobID;
            } else {
                // Every option layout is passed to collectChildAnswer with its index before the
                // previous child's timer is closed and its answerSet is read.
                for (int i = 0; i < this.activity.optionLayouts.size(); i++) {
                    this.activity.collectChildAnswer(this.activity.optionLayouts.get(i), i);
                }
                this.activity.questions.get(this.activity.currentIndex).childQuestions.get(jobID).startTime = DateUtil.getCurrentTime();
                ExamloadPaperInfo.ChildQuestions sq = this.activity.questions.get(this.activity.currentIndex).childQuestions.get(this.activity.selectedChild);
                this.activity.questions.get(this.activity.currentIndex).childQuestions.get(this.activity.selectedChild).endTime = DateUtil.getCurrentTime();
                // time is the span from the previous child's startTime to the endTime just
                // stamped.
                this.activity.questions.get(this.activity.currentIndex).childQuestions.get(this.activity.selectedChild).time = DateUtil.getDuration(this.activity.questions.get(this.activity.currentIndex).childQuestions.get(this.activity.selectedChild).startTime, this.activity.questions.get(this.activity.currentIndex).childQuestions.get(this.activity.selectedChild).endTime);
                String subAnswer = sq.answerSet;
                if (!"".equals(subAnswer)) {
                    LogUtil.debug(BookExercisesActivity.TAG, "AnswerSet: " + subAnswer);
                }
                this.activity.selectedChild = jobID;
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
