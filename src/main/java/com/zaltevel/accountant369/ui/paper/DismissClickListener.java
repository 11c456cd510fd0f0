/*
 * Closes only the given ConfirmDialog when its button is clicked; nothing is submitted and the
 * answer card is not touched.
 */
package com.zaltevel.accountant369.ui.paper;

import android.view.View;

import com.zaltevel.accountant369.framework.view.customview.ConfirmDialog;

class DismissClickListener implements View.OnClickListener {

    final AnswerCardDialog answerCardDialog;
    final ConfirmDialog customDialog;

    DismissClickListener(AnswerCardDialog answerCardDialog,
                         ConfirmDialog customDialog) {
        this.answerCardDialog = answerCardDialog;
        this.customDialog = customDialog;
    }

    @Override
    public void onClick(View v) {
        customDialog.dismiss();
    }

}
