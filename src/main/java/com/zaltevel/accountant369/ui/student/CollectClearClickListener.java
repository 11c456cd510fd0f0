/*
 * Handles the clear entry inside the collect page's popup. When the clicked view is
 * lt_collect_clear, it calls the activity's unregisterListener, closes the popup and restores the
 * top-right button's normal icon.
 */
package com.zaltevel.accountant369.ui.student;

import android.view.View;

import com.zaltevel.acc369.R;

class CollectClearClickListener
        implements View.OnClickListener {
    final BaseCollectActivity activity;

    CollectClearClickListener(BaseCollectActivity baseCollectActivity) {
        activity = baseCollectActivity;
    }

    @Override
    public void onClick(View view) {
        // Any other view id is ignored.
        switch (view.getId()) {
            case R.id.lt_collect_clear:
                activity.unregisterListener();
                activity.popupWindow.dismiss();
                activity.topRightButton.setImageResource(R.drawable.icon_more);
                break;
            default:
                break;
        }
    }
}
