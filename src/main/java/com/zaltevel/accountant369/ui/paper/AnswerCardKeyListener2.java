/*
 * Closes the answer card on any key-down event, logging each key code, repeat count and action. It
 * returns true for every event, so no key reaches the activity while the dialog is open, key-up
 * events included.
 */
package com.zaltevel.accountant369.ui.paper;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zaltevel.accountant369.framework.util.LogUtil;

class AnswerCardKeyListener2 implements DialogInterface.OnKeyListener {
    final AnswerCardDialog2 dialog;
    AnswerCardKeyListener2(AnswerCardDialog2 dialog) {
        this.dialog = dialog;
    }
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        LogUtil.debug(AnswerCardDialog2.TAG, "dialog,code=" + keyCode + ",count=" + event.getRepeatCount()
                + ",action=" + event.getAction());
        // The first branch covers a back press that is not a repeat. Every other key-down,
        // including repeated back presses, falls to the second branch, which also dismisses.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN){
            dialogInterface.dismiss();
        } else if(event.getAction() == KeyEvent.ACTION_DOWN ) {
            dialogInterface.dismiss();
        }
        return true;
    }
}
