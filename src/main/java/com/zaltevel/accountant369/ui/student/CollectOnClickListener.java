/*
 * Central click handler for the collect page. It switches the activity between look (review) mode
 * and exercise mode, closes the activity, or opens the top-right popup menu. A mode change writes
 * the shared isLook flag, restyles the buttons, and tells the adapter to redraw in the matching
 * mode.
 */
package com.zaltevel.accountant369.ui.student;

import android.view.View;

import com.zaltevel.acc369.R;

class CollectOnClickListener
        implements View.OnClickListener {
    final BaseCollectActivity activity;

    CollectOnClickListener(BaseCollectActivity baseCollectActivity) {
        activity = baseCollectActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A button and its text label share one case, so tapping either one selects the same
            // mode.
            case R.id.btn_see:
            case R.id.tv_look:
                activity.isLook = true;

                activity.updateButtonStyles();
                activity.adapter.setReviewMode(true);
                activity.adapter.notifyDataSetChanged();
                break;

            case R.id.btn_exercise:
            case R.id.tv_exercise:
                activity.isLook = false;
                activity.updateButtonStyles();
                activity.adapter.setReviewMode(false);
                activity.adapter.notifyDataSetChanged();
                break;

            case R.id.menu_top_left:
                activity.finish();
                break;
            default:
                break;
            // Opening the menu anchors the popup under the top-right button, swaps in the pressed
            // icon, then wires the popup's clear entry, whose listener later puts the normal icon
            // back.
            case R.id.img_menu_top_right_button:
                activity.togglePopup();
                activity.popupWindow.showAsDropDown(activity.topRightButton);
                activity.topRightButton.setImageResource(R.drawable.icon_more_press);
                activity.bindClearButton();
                break;

        }

    }
}
