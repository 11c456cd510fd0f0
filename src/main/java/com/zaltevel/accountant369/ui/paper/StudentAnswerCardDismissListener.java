/*
 * Handles dismissal of an AnswerCardDialog2 by writing a debug log entry and nothing else.
 */
package com.zaltevel.accountant369.ui.paper;

import android.content.DialogInterface;

import com.zaltevel.accountant369.framework.util.LogUtil;

class StudentAnswerCardDismissListener implements DialogInterface.OnDismissListener {
    final AnswerCardDialog2 dialog;

    StudentAnswerCardDismissListener(AnswerCardDialog2 dismisslistener) {
        dialog = dismisslistener;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        LogUtil.debug("StudentAnswerCardDialog", "onDismiss me");
    }
}
