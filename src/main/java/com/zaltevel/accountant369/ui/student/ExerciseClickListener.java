/*
 * Handles the shared clicks of the exercise screen and dispatches on view id. Closing the
 * sub-question dialog saves the selected child's answer and time. The delete and add buttons edit
 * a child's journal-entry rows through its JobRecordAdapter. Tapping an option chooses or toggles
 * it inside a child and moves timing from the previously selected child to the tapped one. All
 * state is read from and written to the activity: questions, currentIndex, selectedChild (-1 when
 * none), optionLayouts and optionAdapters, which are both indexed by child id.
 */
package com.zaltevel.accountant369.ui.student;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.DateUtil;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.adapter.JobRecordAdapter;
import com.zaltevel.accountant369.ui.adapter.ChoiceQuestionAdapter;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo;
import com.zaltevel.accountant369.ui.student.exercise.ExerLocalManager;

import java.util.HashMap;
import java.util.List;

/*****************************
 * 公共点击事件监听器
 */ 
class ExerciseClickListener implements View.OnClickListener {
    final BookExercisesActivity activity;

    ExerciseClickListener(BookExercisesActivity bookExercisesActivity) {
        this.activity = bookExercisesActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int msg = 0;
        switch (v.getId()) {
            case R.id.btn_ex_show_more:
            case R.id.lll_ex_show_more:
                // The answer card only hears about the click in work mode outside the analysis,
                // but the dialog is dismissed either way.
                if (this.activity.isWork && !this.activity.showAnalysis) {
                    this.activity.answersCard.clickChoice(this.activity.currentIndex);
                }
                this.activity.subQuestionDialog.dismiss();
                // For any type other than "c", the active child's answerSet is rebuilt from its
                // chooseState. For "c", the option layouts are saved through collectChildAnswer and
                // the answerSet is only logged.
                if (!"c".equals(this.activity.questions.get(this.activity.currentIndex).questionType)) {
                    // When no child is selected (-1), nothing is timed or saved.
                    if (this.activity.selectedChild != -1) {
                        // sq is the same object as childQuestions.get(selectedChild), so writes
                        // made below through the long path also show through sq.
                        ExamloadPaperInfo.ChildQuestions sq = this.activity.questions.get(this.activity.currentIndex).childQuestions.get(this.activity.selectedChild);
                        this.activity.questions.get(this.activity.currentIndex).childQuestions.get(this.activity.selectedChild).endTime = DateUtil.getCurrentTime();
                        // time is the span from the child's startTime to the endTime just stamped.
                        // selectedChild is not reset, so the child stays selected after the dialog
                        // closes.
                        this.activity.questions.get(this.activity.currentIndex).childQuestions.get(this.activity.selectedChild).time = DateUtil.getDuration(this.activity.questions.get(this.activity.currentIndex).childQuestions.get(this.activity.selectedChild).startTime, this.activity.questions.get(this.activity.currentIndex).childQuestions.get(this.activity.selectedChild).endTime);
                        // getChoiceAnswerSet turns the child's chooseState into the answerSet
                        // string that is stored, and an empty result is not logged.
                        String ans = ExerLocalManager.getChoiceAnswerSet(sq.chooseState);
                        this.activity.questions.get(this.activity.currentIndex).childQuestions.get(this.activity.selectedChild).answerSet = ans;
                        if (!"".equals(ans)) {
                            LogUtil.debug(BookExercisesActivity.TAG, "AnswerSet: " + ans);
                        }
                        return;
                    }
                    return;
                }
                // msg, declared as 0 above, serves as the loop index here, and every option layout
                // is passed to collectChildAnswer with its index.
                while (msg < this.activity.optionLayouts.size()) {
                    this.activity.collectChildAnswer(this.activity.optionLayouts.get(msg), msg);
                    msg++;
                }
                if (this.activity.selectedChild != -1) {
                    ExamloadPaperInfo.ChildQuestions sr = this.activity.questions.get(this.activity.currentIndex).childQuestions.get(this.activity.selectedChild);
                    this.activity.questions.get(this.activity.currentIndex).childQuestions.get(this.activity.selectedChild).endTime = DateUtil.getCurrentTime();
                    this.activity.questions.get(this.activity.currentIndex).childQuestions.get(this.activity.selectedChild).time = DateUtil.getDuration(this.activity.questions.get(this.activity.currentIndex).childQuestions.get(this.activity.selectedChild).startTime, this.activity.questions.get(this.activity.currentIndex).childQuestions.get(this.activity.selectedChild).endTime);
                    // In this branch answerSet is read rather than rebuilt, and only after every
                    // layout has been collected.
                    String subAnswer = sr.answerSet;
                    if (!"".equals(subAnswer)) {
                        LogUtil.debug(BookExercisesActivity.TAG, "AnswerSet: " + subAnswer);
                        return;
                    }
                    return;
                }
                return;
            case R.id.btn_item_del:
                // Both tags must be Integers: tag_job_id picks the child's adapter and layout, and
                // tag_answer_position picks the row to remove.
                int jobID = ((Integer) v.getTag(R.id.tag_job_id)).intValue();
                ((JobRecordAdapter) this.activity.optionAdapters.get(jobID)).removeItem(((Integer) v.getTag(R.id.tag_answer_position)).intValue());
                // The adapter is set on the layout again and then notified, so the layout redraws
                // without the removed row.
                this.activity.optionLayouts.get(jobID).setCustomAdapter(this.activity.optionAdapters.get(jobID));
                this.activity.optionAdapters.get(jobID).notifyDataSetChanged();
                return;
            case R.id.btn_item_add:
                int jobID2 = ((Integer) v.getTag(R.id.tag_job_id)).intValue();
                int position = ((Integer) v.getTag(R.id.tag_answer_position)).intValue();
                // The row that is read is the child view at position - 1, so a position tag of 3
                // reads child view 2.
                View subLayout = this.activity.optionLayouts.get(jobID2).getChildAt(position - 1);
                EditText et = (EditText) subLayout.findViewById(R.id.et_subjectValue);
                TextView tv = (TextView) subLayout.findViewById(R.id.tv_acc_subject);
                // The text is taken as typed, with no check for an empty value or subject.
                String value = et.getText().toString();
                String subject = tv.getText().toString();
                String answer = "借," + subject + "," + value + ";";
                HashMap<String, String> map = new HashMap<>();
                // The new entry always carries the type 借, together with the subject and value
                // from that row.
                map.put(AppConfig.jobRecordTKey, "借");
                map.put(AppConfig.jobRecordSKey, subject);
                map.put(AppConfig.jobRecordVKey, value);
                ((JobRecordAdapter) this.activity.optionAdapters.get(jobID2)).addItem(position, map);
                this.activity.optionLayouts.get(jobID2).setCustomAdapter(this.activity.optionAdapters.get(jobID2));
                this.activity.optionAdapters.get(jobID2).notifyDataSetChanged();
                // This only logs childIndexes for the child; nothing in this method changes it.
                LogUtil.debug(BookExercisesActivity.TAG, "onclick:jobID" + jobID2 + "count" + this.activity.childIndexes[jobID2]);
                return;
            case R.id.lt_choice_item:
                int jobID3 = ((Integer) v.getTag(R.id.tag_job_id)).intValue();
                int position2 = ((Integer) v.getTag(R.id.tag_answer_position)).intValue();
                boolean isSelected = ((Boolean) v.getTag(R.id.tag_option_isSelect)).booleanValue();
                // The child's questionType chooses the mode: m toggles the tapped option, and any
                // other type makes the tapped option the only one chosen.
                String questionType = this.activity.questions.get(this.activity.currentIndex).childQuestions.get(jobID3).questionType;
                boolean chosen = this.activity.questions.get(this.activity.currentIndex).childQuestions.get(jobID3).chooseState[position2];
                List<ExamloadPaperInfo.OptionSet> optionSet = this.activity.questions.get(this.activity.currentIndex).childQuestions.get(jobID3).optionSet;
                if ("m".equals(questionType)) {
                    // The toggle reads chooseState, not optionSet's isSelected, and then sets both
                    // flags and the adapter's state to the same value. For example, chooseState
                    // [false,true,false] with a tap on 0 becomes [true,true,false].
                    if (chosen) {
                        this.activity.questions.get(this.activity.currentIndex).childQuestions.get(jobID3).optionSet.get(position2).isSelected = false;
                        this.activity.questions.get(this.activity.currentIndex).childQuestions.get(jobID3).chooseState[position2] = false;
                        ((ChoiceQuestionAdapter) this.activity.optionAdapters.get(jobID3)).changeOptionState(position2, false);
                        this.activity.optionLayouts.get(jobID3).setCustomAdapter(this.activity.optionAdapters.get(jobID3));
                        ((ChoiceQuestionAdapter) this.activity.optionAdapters.get(jobID3)).notifyDataSetChanged();
                    } else {
                        this.activity.questions.get(this.activity.currentIndex).childQuestions.get(jobID3).optionSet.get(position2).isSelected = true;
                        this.activity.questions.get(this.activity.currentIndex).childQuestions.get(jobID3).chooseState[position2] = true;
                        ((ChoiceQuestionAdapter) this.activity.optionAdapters.get(jobID3)).changeOptionState(position2, true);
                        this.activity.optionLayouts.get(jobID3).setCustomAdapter(this.activity.optionAdapters.get(jobID3));
                        ((ChoiceQuestionAdapter) this.activity.optionAdapters.get(jobID3)).notifyDataSetChanged();
                    }
                } else {
                    // Every chooseState entry and every optionSet flag is cleared before the
                    // tapped one is set, so the same tap on 0 gives [true,false,false].
                    boolean[] option = this.activity.questions.get(this.activity.currentIndex).childQuestions.get(jobID3).chooseState;
                    for (int i = 0; i < option.length; i++) {
                        option[i] = false;
                    }
                    for (ExamloadPaperInfo.OptionSet os : optionSet) {
                        os.isSelected = false;
                    }
                    this.activity.questions.get(this.activity.currentIndex).childQuestions.get(jobID3).optionSet.get(position2).isSelected = true;
                    this.activity.questions.get(this.activity.currentIndex).childQuestions.get(jobID3).chooseState[position2] = true;
                    ((ChoiceQuestionAdapter) this.activity.optionAdapters.get(jobID3)).changeOptionState(position2, true);
                    this.activity.optionLayouts.get(jobID3).setCustomAdapter(this.activity.optionAdapters.get(jobID3));
                    ((ChoiceQuestionAdapter) this.activity.optionAdapters.get(jobID3)).notifyDataSetChanged();
                }
                // The first choice made while nothing is selected starts the tapped child's timer.
                if (this.activity.selectedChild == -1) {
                    this.activity.questions.get(this.activity.currentIndex).childQuestions.get(jobID3).startTime = DateUtil.getCurrentTime();
                }
                // Moving to another child restarts the new child's timer and closes the previous
                // one: endTime becomes now, time is measured from its startTime, and its answerSet
                // is rebuilt from chooseState. Choosing again within the same child changes no
                // timing.
                if (this.activity.selectedChild != -1 && this.activity.selectedChild != jobID3) {
                    this.activity.questions.get(this.activity.currentIndex).childQuestions.get(jobID3).startTime = DateUtil.getCurrentTime();
                    ExamloadPaperInfo.ChildQuestions ss = this.activity.questions.get(this.activity.currentIndex).childQuestions.get(this.activity.selectedChild);
                    this.activity.questions.get(this.activity.currentIndex).childQuestions.get(this.activity.selectedChild).endTime = DateUtil.getCurrentTime();
                    this.activity.questions.get(this.activity.currentIndex).childQuestions.get(this.activity.selectedChild).time = DateUtil.getDuration(this.activity.questions.get(this.activity.currentIndex).childQuestions.get(this.activity.selectedChild).startTime, this.activity.questions.get(this.activity.currentIndex).childQuestions.get(this.activity.selectedChild).endTime);
                    String ans2 = ExerLocalManager.getChoiceAnswerSet(ss.chooseState);
                    this.activity.questions.get(this.activity.currentIndex).childQuestions.get(this.activity.selectedChild).answerSet = ans2;
                    if (!"".equals(ans2)) {
                        LogUtil.debug(BookExercisesActivity.TAG, "AnswerSet: " + ans2);
                    }
                }
                // On every path, including the first tap, the tapped child becomes the selected
                // one.
                this.activity.selectedChild = jobID3;
                return;
            default:
                return;
        }
    }
}
