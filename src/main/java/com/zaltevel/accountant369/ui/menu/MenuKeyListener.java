/*
 * Closes the menu popup when a key event reaches the focused menu layout.
 */
package com.zaltevel.accountant369.ui.menu;

import android.view.KeyEvent;
import android.view.View;

import com.zaltevel.accountant369.framework.util.LogUtil;

class MenuKeyListener implements View.OnKeyListener {

    final TopbarRightMenuPopup owner;

    MenuKeyListener(TopbarRightMenuPopup owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        LogUtil.debug(TopbarRightMenuPopup.TAG, "onKey=" + keyCode);

        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_BACK)) {
            LogUtil.debug(TopbarRightMenuPopup.TAG,
                    "onKeyClick=" + keyCode);
        }
        // Every key event gets here, back or not, and each one dismisses the popup; the back test
        // above only adds a log line. Returning false leaves the event unconsumed.
        owner.popupWindow.dismiss();
        owner.resetTopbarButton();
        return false;
    }
}
