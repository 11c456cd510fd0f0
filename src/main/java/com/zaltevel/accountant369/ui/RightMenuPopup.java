/*
 * PopupWindow for the fragment's right menu that resets the menu button to its normal icon each
 * time it is dismissed, whatever the path.
 */
package com.zaltevel.accountant369.ui;

import android.content.Context;
import android.widget.PopupWindow;

import com.zaltevel.acc369.R;

class RightMenuPopup extends PopupWindow {
    final MainExamFragment fragment;
    RightMenuPopup(MainExamFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check lets a dismiss run before the button view exists.
        if (fragment.rightMenuButton != null) {
            fragment.rightMenuButton.setImageResource(R.drawable.bg_right_nav);
        }
    }
}
