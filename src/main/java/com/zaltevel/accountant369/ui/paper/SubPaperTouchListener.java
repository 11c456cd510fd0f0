/*
 * Tracks which child question of the sub-question dialog the user is working on, using finger-up
 * events on its views, and shares lastPosition and the per-child timing fields with
 * SubPaperClickListener. When the user moves to another child, it saves every layout's input and
 * closes the previous child's timing. It returns false so each touch still reaches the view's own
 * handling.
 */
package com.zaltevel.accountant369.ui.paper;

import android.view.MotionEvent;
import android.view.View;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.DateUtil;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo;

class SubPaperTouchListener implements View.OnTouchListener {

    final SubPaperDialog dialog;

    SubPaperTouchListener(SubPaperDialog diaLog) {
        this.dialog = diaLog;
    };

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The view's job-id tag names the child; a view without that tag throws
            // NullPointerException on unboxing.
            int id = (Integer) view.getTag(R.id.tag_job_id);

            if (dialog.lastPosition == -1) {
                dialog.questions.get(dialog.index).childQuestions
                        .get(id).startTime = DateUtil.getCurrentTime();
            }

            LogUtil.debug("SubPaperDialog", "JOBID:  " + id);
            // The first touch, or a touch on the same child again, leaves earlier timing
            // unchanged. For example, with lastPosition 1 and a touch on child 3, child 3 starts
            // timing, child 1 gets endTime and time, and lastPosition becomes 3.
            if (dialog.lastPosition == -1 || dialog.lastPosition == id) {

            } else {

                // switching to another sub question: collect the layouts' input and close the timing of the previous one
                for (int i = 0; i < dialog.layouts.size(); i++) {
                    dialog.saveAnswer(
                            dialog.layouts.get(i), i);
                }

                dialog.questions.get(dialog.index).childQuestions
                        .get(id).startTime = DateUtil.getCurrentTime();
                ExamloadPaperInfo.ChildQuestions child = dialog.questions
                        .get(dialog.index).childQuestions
                        .get(dialog.lastPosition);
                dialog.questions.get(dialog.index).childQuestions
                        .get(dialog.lastPosition).endTime = DateUtil
                        .getCurrentTime();
                dialog.questions.get(dialog.index).childQuestions
                        .get(dialog.lastPosition).time = DateUtil.getDuration(
                        dialog.questions.get(dialog.index).childQuestions
                                .get(dialog.lastPosition).startTime,
                        dialog.questions.get(dialog.index).childQuestions
                                .get(dialog.lastPosition).endTime);

                String answerSet = child.answerSet;

                if (!"".equals(answerSet))
                    LogUtil.debug("SubPaperDialog", "AnswerSet: "
                            + answerSet);

            }

            dialog.lastPosition = id;

        }

        return false;
    }

}
