/*
 * Closes the answer card on the down event of any key, including back, and returns true so every
 * key event is consumed and none reaches the dialog's default handling.
 */
package com.zaltevel.accountant369.ui.paper;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zaltevel.accountant369.framework.util.LogUtil;

class AnswerCardKeyListener implements DialogInterface.OnKeyListener {

    final AnswerCardDialog answerCardDialog;

    AnswerCardKeyListener(AnswerCardDialog answerCardDialog) {
        this.answerCardDialog = answerCardDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        LogUtil.debug("AnswerCardDialog", "dialog,code=" + keyCode + ",count="
                + event.getRepeatCount() + ",action=" + event.getAction());
        // A back key held down gives a repeat count above 0, but the dialog still closes through
        // the second branch.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            dialog.dismiss();
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            dialog.dismiss();
        }

        return true;
    }

}
