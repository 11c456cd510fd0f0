/*
 * Handles the clear entry inside the note page's popup. For lt_collect_clear it calls the
 * activity's unregisterListener, closes the popup and restores the top-right button's normal icon.
 */
package com.zaltevel.accountant369.ui.student;

import android.view.View;

import com.zaltevel.acc369.R;

class NoteClearClickListener
        implements View.OnClickListener {
    final BaseNoteActivity activity;

    NoteClearClickListener(BaseNoteActivity baseNoteActivity) {
        activity = baseNoteActivity;
    }

    @Override
    public void onClick(View view) {
        // Only lt_collect_clear has an effect; every other id ends at the default case.
        switch (view.getId()) {
            case R.id.lt_collect_clear:
                activity.unregisterListener();
                activity.popupWindow.dismiss();
                activity.topRightButton.setImageResource(R.drawable.icon_more);
            default:
                break;
        }
    }
}
