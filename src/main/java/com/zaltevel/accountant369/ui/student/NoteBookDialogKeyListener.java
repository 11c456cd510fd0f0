/*
 * Closes the note dialog as soon as any key is pressed, and swallows every key event so that none
 * reach the dialog's own handling.
 */
package com.zaltevel.accountant369.ui.student;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zaltevel.accountant369.framework.util.LogUtil;

class NoteBookDialogKeyListener implements DialogInterface.OnKeyListener {
    final NoteBookDialog dialog;

    NoteBookDialogKeyListener(NoteBookDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        LogUtil.debug(NoteBookDialog.TAG, "dialog,code=" + keyCode + ",count="
                + event.getRepeatCount() + ",action=" + event.getAction());
        // Both branches dismiss on a key-down. The first catches Back's initial press, and the
        // second catches every other key-down, including repeated Back presses.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN) { // 返回键首次按下时关闭
            dialogInterface.dismiss();
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) { // 点击其他按键，都消失
            dialogInterface.dismiss();
        }
        // Returning true for every event, including key-ups, consumes them all, even the keys the
        // dismiss branches ignore.
        return true;
    }
}
