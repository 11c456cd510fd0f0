/*
 * Handles the note page's title bar. The top-left item closes the activity, and the top-right
 * button opens the popup menu below itself, shows its pressed icon and binds the popup's clear
 * entry. Other ids do nothing.
 */
package com.zaltevel.accountant369.ui.student;

import android.view.View;

import com.zaltevel.acc369.R;

class NoteMenuClickListener
        implements View.OnClickListener {
    final BaseNoteActivity activity;

    NoteMenuClickListener(BaseNoteActivity baseNoteActivity) {
        activity = baseNoteActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_top_left:
                activity.finish();
                break;
            case R.id.img_menu_top_right_button:
                activity.togglePopup();
                activity.popupWindow.showAsDropDown(activity.topRightButton);
                activity.topRightButton.setImageResource(R.drawable.icon_more_press);
                activity.bindClearButton();
                break;
        }
    }
}
