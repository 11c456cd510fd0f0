/*
 * Key listener for the right-hand popup: a Back key press closes the popup, and every key event of
 * any kind resets the menu button icon.
 */
package com.zaltevel.accountant369.ui;

import android.view.KeyEvent;
import android.view.View;

import com.zaltevel.acc369.R;

class PopupKeyListener implements View.OnKeyListener {
    final MainExamFragment fragment;
    PopupKeyListener(MainExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        System.out.println("onKey");
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.rightMenuPopup.dismiss();
        }
        fragment.rightMenuButton.setImageResource(R.drawable.bg_right_nav);
        // Returning false leaves the event unconsumed, so it still passes on to other handlers.
        return false;
    }

}
