/*
 * Closes the menu popup when a touch on its full-screen root view is released, by comparing the
 * release point with the top edge of the menu layout.
 */
package com.zaltevel.accountant369.ui.menu;

import android.view.MotionEvent;
import android.view.View;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.LogUtil;

class MenuTouchListener implements View.OnTouchListener {

    final TopbarRightMenuPopup owner;
    final View view;

    MenuTouchListener(TopbarRightMenuPopup owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtil.debug(TopbarRightMenuPopup.TAG, "onTouch=" + event.getAction());
        int height = view.findViewById(R.id.ll_popup_menu).getTop();
        int y = (int) event.getY();

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // getTop is the menu's top within its parent, and getY is relative to the root view.
            // The test holds for any release row except exactly that edge: with top 120 and y 300
            // the popup closes. Returning true consumes every event the root receives.
            if (y > height || y < height) {
                LogUtil.debug(TopbarRightMenuPopup.TAG,
                        "onTouchclick=" + event.getAction());
                owner.popupWindow.dismiss();
                owner.resetTopbarButton();
            }
        }
        return true;
    }
}
