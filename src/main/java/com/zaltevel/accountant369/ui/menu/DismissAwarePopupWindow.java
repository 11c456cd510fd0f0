/*
 * Swaps the top-bar menu popup so that every dismiss, whatever triggers it, first closes the
 * window and then restores the owner's top-bar button image.
 */
package com.zaltevel.accountant369.ui.menu;

import android.content.Context;
import android.widget.PopupWindow;

class DismissAwarePopupWindow extends PopupWindow {

    final TopbarRightMenuPopup owner;

    DismissAwarePopupWindow(TopbarRightMenuPopup owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        owner.resetTopbarButton();
    }
}
