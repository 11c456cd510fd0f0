/*
 * Handles taps inside the sub-question dialog for one composite question, questions.get(index),
 * whose child questions have one layout and one adapter each, both indexed by child. Option taps
 * keep three copies of the selection in step: the model's chooseState, each OptionSet.isSelected,
 * and the adapter's own state. The add and delete buttons change rows of a JobRecordAdapter.
 * lastPosition, shared with SubPaperTouchListener, holds the child last worked on, or -1 before
 * any; moving to another child stamps the old child's endTime, duration and answerSet. The
 * show-more button closes the dialog and settles the last child the same way.
 */
package com.zaltevel.accountant369.ui.paper;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.DateUtil;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.adapter.ChoiceQuestionAdapter;
import com.zaltevel.accountant369.ui.adapter.JobRecordAdapter;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo;
import com.zaltevel.accountant369.ui.skin.SkinRegistry;
import com.zaltevel.accountant369.ui.student.exercise.ExerLocalManager;

import java.util.HashMap;
import java.util.List;

class SubPaperClickListener implements View.OnClickListener {

    /**
     * Shared dialog; every branch reads and writes its questions, index, layouts, adapters and
     * lastPosition.
     */
    final SubPaperDialog dialog;

    SubPaperClickListener(SubPaperDialog diaLog) {
        this.dialog = diaLog;
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lll_ex_show_more:
            case R.id.btn_ex_show_more:
                // The question is marked answered through the callback only when answering is
                // allowed and results are not shown, and this happens before the dialog closes.
                if (dialog.canWork && !dialog.showResult) {
                    dialog.callback.markAnswered(dialog.index);
                }
                dialog.dialog.dismiss();
                // Removes the closed dialog from the activity's skin registry.
                SkinRegistry.getInstance(dialog.activity).unregister(dialog);
                // For type "c", each layout's input is written back first by saveAnswer, with
                // layout i saving child i, so the answerSet logged below is whatever saveAnswer
                // stored and is not built from chooseState.
                if ("c".equals(dialog.questions.get(dialog.index).questionType)) {

                    for (int i = 0; i < dialog.layouts.size(); i++) {
                        dialog.saveAnswer(
                                dialog.layouts.get(i), i);

                    }

                    // -1 means no child has been touched yet, so there is no open timing to close.
                    if (dialog.lastPosition != -1) {
                        ExamloadPaperInfo.ChildQuestions child = dialog.questions
                                .get(dialog.index).childQuestions
                                .get(dialog.lastPosition);
                        // endTime is stamped before time is computed, because time is the duration
                        // from the child's startTime to that endTime.
                        dialog.questions.get(dialog.index).childQuestions
                                .get(dialog.lastPosition).endTime = DateUtil
                                .getCurrentTime();
                        dialog.questions.get(dialog.index).childQuestions
                                .get(dialog.lastPosition).time = DateUtil
                                .getDuration(
                                        dialog.questions.get(dialog.index).childQuestions
                                                .get(dialog.lastPosition).startTime,
                                        dialog.questions.get(dialog.index).childQuestions
                                                .get(dialog.lastPosition).endTime);

                        String answerSet = child.answerSet;

                        if (!"".equals(answerSet))
                            LogUtil.debug("SubPaperDialog", "AnswerSet: "
                                    + answerSet);
                    }

                } else {
                    // After the same timing close, the last child's answerSet is built from its
                    // chooseState flags by ExerLocalManager and stored on that child.
                    if (dialog.lastPosition != -1) {
                        ExamloadPaperInfo.ChildQuestions child = dialog.questions
                                .get(dialog.index).childQuestions
                                .get(dialog.lastPosition);
                        dialog.questions.get(dialog.index).childQuestions
                                .get(dialog.lastPosition).endTime = DateUtil
                                .getCurrentTime();
                        dialog.questions.get(dialog.index).childQuestions
                                .get(dialog.lastPosition).time = DateUtil
                                .getDuration(
                                        dialog.questions.get(dialog.index).childQuestions
                                                .get(dialog.lastPosition).startTime,
                                        dialog.questions.get(dialog.index).childQuestions
                                                .get(dialog.lastPosition).endTime);
                        String answerSet = ExerLocalManager.getChoiceAnswerSet(child.chooseState);
                        dialog.questions.get(dialog.index).childQuestions
                                .get(dialog.lastPosition).answerSet = answerSet;
                        if (!"".equals(answerSet))
                            LogUtil.debug("SubPaperDialog", "AnswerSet: "
                                    + answerSet);
                    }
                }
                break;
            case R.id.lt_choice_item:
                // The option row's tags give the child index, the option index within that child
                // and a selection flag; unboxing a missing tag throws NullPointerException. temp
                // is the option's state before this tap.
                int jobID = (Integer) v.getTag(R.id.tag_job_id);
                int position = (Integer) v.getTag(R.id.tag_answer_position);
                boolean isSelect = (Boolean) v
                        .getTag(R.id.tag_option_isSelect);

                String type = dialog.questions.get(dialog.index).childQuestions
                        .get(jobID).questionType;
                boolean temp = dialog.questions.get(dialog.index).childQuestions
                        .get(jobID).chooseState[position];

                List<ExamloadPaperInfo.OptionSet> optionSet = dialog.questions.get(dialog.index).childQuestions
                        .get(jobID).optionSet;

                // Type "m" lets several options stay selected, so a tap flips only the tapped
                // option; for example, states [true,false,true] with a tap on option 2 become
                // [true,false,false].
                if ("m".equals(type)) {

                    // multiple choice: toggle the tapped option
                    if (temp) {
                        dialog.questions
                                .get(dialog.index).childQuestions.get(jobID).optionSet
                                .get(position).isSelected = false;
                        dialog.questions.get(dialog.index).childQuestions
                                .get(jobID).chooseState[position] = false;
                        ((ChoiceQuestionAdapter) dialog.adapters.get(jobID)).changeOptionState(position,
                                false);
                        // The adapter is set on the layout again and then notified, so the rows
                        // redraw with the changed state.
                        dialog.layouts.get(jobID).setCustomAdapter(
                                dialog.adapters.get(jobID));
                        ((ChoiceQuestionAdapter) dialog.adapters.get(jobID)).notifyDataSetChanged();
                    } else {
                        dialog.questions
                                .get(dialog.index).childQuestions.get(jobID).optionSet
                                .get(position).isSelected = true;
                        dialog.questions.get(dialog.index).childQuestions
                                .get(jobID).chooseState[position] = true;
                        ((ChoiceQuestionAdapter) dialog.adapters.get(jobID)).changeOptionState(position,
                                true);
                        dialog.layouts.get(jobID).setCustomAdapter(
                                dialog.adapters.get(jobID));
                        ((ChoiceQuestionAdapter) dialog.adapters.get(jobID)).notifyDataSetChanged();
                    }

                } else {

                    // single choice: clear all states, then select the tapped option
                    boolean[] choiceResult = dialog.questions.get(dialog.index).childQuestions
                            .get(jobID).chooseState;
                    // With states [true,false,false] and a tap on option 2, the loops clear every
                    // flag and the result is [false,false,true], so at most one option stays
                    // selected.
                    for (int i = 0; i < choiceResult.length; i++) {
                        choiceResult[i] = false;
                    }
                    for (ExamloadPaperInfo.OptionSet os : optionSet) {
                        os.isSelected = false;
                    }
                    dialog.questions
                            .get(dialog.index).childQuestions.get(jobID).optionSet
                            .get(position).isSelected = true;
                    dialog.questions.get(dialog.index).childQuestions
                            .get(jobID).chooseState[position] = true;
                    ((ChoiceQuestionAdapter) dialog.adapters.get(jobID)).changeOptionState(position,
                            true);

                    dialog.layouts.get(jobID).setCustomAdapter(
                            dialog.adapters.get(jobID));
                    ((ChoiceQuestionAdapter) dialog.adapters.get(jobID)).notifyDataSetChanged();

                }
                // The first option tap in the dialog starts timing for that child.
                if (dialog.lastPosition == -1) {
                    dialog.questions.get(dialog.index).childQuestions
                            .get(jobID).startTime = DateUtil.getCurrentTime();
                }

                // Moving to another child starts its timing and closes the previous child's
                // timing. For example, with lastPosition 0 and a tap in child 2, child 2 gets a
                // startTime, child 0 gets endTime, time and an answerSet from its chooseState, and
                // lastPosition becomes 2. Further taps in the same child change none of these, so
                // its startTime stays at the first tap.
                if (dialog.lastPosition != -1
                        && dialog.lastPosition != jobID) {
                    dialog.questions.get(dialog.index).childQuestions
                            .get(jobID).startTime = DateUtil.getCurrentTime();
                    ExamloadPaperInfo.ChildQuestions child = dialog.questions
                            .get(dialog.index).childQuestions
                            .get(dialog.lastPosition);
                    dialog.questions.get(dialog.index).childQuestions
                            .get(dialog.lastPosition).endTime = DateUtil
                            .getCurrentTime();
                    dialog.questions.get(dialog.index).childQuestions
                            .get(dialog.lastPosition).time = DateUtil
                            .getDuration(
                                    dialog.questions.get(dialog.index).childQuestions
                                            .get(dialog.lastPosition).startTime,
                                    dialog.questions.get(dialog.index).childQuestions
                                            .get(dialog.lastPosition).endTime);
                    String answerSet = ExerLocalManager.getChoiceAnswerSet(child.chooseState);
                    dialog.questions.get(dialog.index).childQuestions
                            .get(dialog.lastPosition).answerSet = answerSet;
                    if (!"".equals(answerSet))
                        LogUtil.debug("SubPaperDialog", "AnswerSet: "
                                + answerSet);
                }

                dialog.lastPosition = jobID;

                break;

            case R.id.btn_item_add:
                // Add inserts a copy of a row into the child's JobRecordAdapter. The row is read
                // at child index secposition - 1 of the layout, so position 1 reads the first row.
                int secid = (Integer) v.getTag(R.id.tag_job_id);
                int secposition = (Integer) v.getTag(R.id.tag_answer_position);

                View view = dialog.layouts.get(secid).getChildAt(
                        secposition - 1);
                EditText et_subjectValue = (EditText) view
                        .findViewById(R.id.et_subjectValue);
                TextView tv_acc_subject = (TextView) view
                        .findViewById(R.id.tv_acc_subject);

                String t = et_subjectValue.getText().toString();
                String s = tv_acc_subject.getText().toString();

                String aDefaultSet = "\u501f" + "," + s + "," + t + ";";
                // The new row holds three entries under AppConfig's record keys: a fixed default
                // entry, the subject text and the entered value read above.
                HashMap<String, String> subjectValueAndSubject = new HashMap<String, String>();
                subjectValueAndSubject.put(AppConfig.jobRecordTKey, "借"); // 默认这么设置的
                subjectValueAndSubject.put(AppConfig.jobRecordSKey, s);
                subjectValueAndSubject.put(AppConfig.jobRecordVKey, t);

                ((JobRecordAdapter) dialog.adapters.get(secid)).addItem(secposition,
                        subjectValueAndSubject);
                dialog.layouts.get(secid).setCustomAdapter(
                        dialog.adapters.get(secid));
                dialog.adapters.get(secid).notifyDataSetChanged();
                // positions[secid] is only logged here; this branch does not change it.
                LogUtil.debug("SubPaperDialog", "onclick" + ":jobID" + secid
                        + "count" + dialog.positions[secid]);
                break;
            case R.id.btn_item_del:
                // Delete removes the row at the tag's position from the child's JobRecordAdapter,
                // then redraws that layout the same way as add.
                int thirdid = (Integer) v.getTag(R.id.tag_job_id);
                int thirdposition = (Integer) v
                        .getTag(R.id.tag_answer_position);

                ((JobRecordAdapter) dialog.adapters.get(thirdid)).removeItem(thirdposition);
                dialog.layouts.get(thirdid).setCustomAdapter(
                        dialog.adapters.get(thirdid));
                dialog.adapters.get(thirdid).notifyDataSetChanged();

                break;

        }
    }

}
