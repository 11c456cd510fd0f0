/*
 * Closes the collect page's popup when a finger lifts at a y position that differs from the popup
 * view's top, and resets the top-right icon. It always returns true, so the touch is consumed.
 */
package com.zaltevel.accountant369.ui.student;

import android.view.MotionEvent;
import android.view.View;

import com.zaltevel.acc369.R;

class PopupTouchListener
        implements View.OnTouchListener {
    final BaseCollectActivity activity;

    PopupTouchListener(BaseCollectActivity baseCollectActivity) {
        activity = baseCollectActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        int i = activity.popupView.getTop();
        int j = (int) motionevent.getY();
        // Action 1 is MotionEvent.ACTION_UP, and the two comparisons together match any y other
        // than the popup's top.
        if (motionevent.getAction() == 1 && (j > i || j < i)) {
            activity.popupWindow.dismiss();
            activity.topRightButton.setImageResource(R.drawable.icon_more);
        }
        return true;
    }
}
