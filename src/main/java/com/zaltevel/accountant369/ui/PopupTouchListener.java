/*
 * Touch listener for the right-hand popup: on a finger release it compares the touch y with the
 * top of the lt_layout child and closes the popup, restoring the menu button icon.
 */
package com.zaltevel.accountant369.ui;

import android.view.MotionEvent;
import android.view.View;

import com.zaltevel.acc369.R;

class PopupTouchListener implements View.OnTouchListener {
    final MainExamFragment fragment;
    final View view;
    PopupTouchListener(MainExamFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View layoutTemp = (View) view.findViewById(R.id.lt_layout);
        int layoutTops = layoutTemp.getTop();
        int ly = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // This holds whenever the y differs from the layout's top, so only a release exactly
            // at that y keeps the popup open. For example, with top 120, a release at 300
            // dismisses.
            if (ly > layoutTops || ly < layoutTops) {
                fragment.rightMenuPopup.dismiss();
                fragment.rightMenuButton.setImageResource(R.drawable.bg_right_nav);
            }
        }
        // Returning true consumes every touch event, so it is not passed on to other views.
        return true;
    }

}
