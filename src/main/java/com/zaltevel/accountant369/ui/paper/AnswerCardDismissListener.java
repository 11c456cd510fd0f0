/*
 * Only writes a debug log line when the answer card dialog is dismissed, and changes no state of
 * the dialog or its host.
 */
package com.zaltevel.accountant369.ui.paper;

import android.content.DialogInterface;

import com.zaltevel.accountant369.framework.util.LogUtil;

class AnswerCardDismissListener implements DialogInterface.OnDismissListener {

    final AnswerCardDialog answerCardDialog;

    AnswerCardDismissListener(AnswerCardDialog answerCardDialog) {
        this.answerCardDialog = answerCardDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogUtil.debug("AnswerCardDialog", "onDismiss me");
    }

}
