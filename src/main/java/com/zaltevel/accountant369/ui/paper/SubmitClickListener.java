package com.zaltevel.accountant369.ui.paper;

import android.view.View;

import com.zaltevel.accountant369.framework.view.customview.ConfirmDialog;

class SubmitClickListener implements View.OnClickListener {

    final AnswerCardDialog answerCardDialog;
    final ConfirmDialog customDialog;

    SubmitClickListener(AnswerCardDialog answerCardDialog,
                        ConfirmDialog customDialog) {
        this.answerCardDialog = answerCardDialog;
        this.customDialog = customDialog;
    }

    @Override
    public void onClick(View v) {
        customDialog.dismiss();
        // A PaperActivity host submits through submitExam. Any other host is cast to
        // StudentPaperActivity and throws ClassCastException if it is not one.
        if (answerCardDialog.activity instanceof PaperActivity) {
            ((PaperActivity) answerCardDialog.activity).submitExam(true);
        } else {
            ((StudentPaperActivity) answerCardDialog.activity).submitAnswers(true);
        }
    }

}
