/*
 * On Back, dismisses the dialog and then finishes the activity that owns it.
 */
package com.zaltevel.accountant369.ui.paper;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final android.app.Activity activity;

    BackKeyListener(android.app.Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            activity.finish();
        }
        // Returns true for every key, so the dialog never handles any key itself.
        return true;
    }
}
