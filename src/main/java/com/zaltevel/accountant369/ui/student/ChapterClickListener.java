/*
 * Forwards clicks on chapter rows of the collect list to the owning activity's onGroupClick, after
 * logging the clicked view's id under the BaseCollectActivity tag.
 */
package com.zaltevel.accountant369.ui.student;

import android.util.Log;
import android.view.View;

class ChapterClickListener
        implements View.OnClickListener {
    final BaseCollectActivity activity;

    ChapterClickListener(BaseCollectActivity baseCollectActivity) {
        activity = baseCollectActivity;
    }

    @Override
    public void onClick(View view) {
        Log.v("BaseCollectActivity", (new StringBuilder()).append("expandListView on click....")
                .append(view.getId()).toString());
        activity.onGroupClick(view);
    }
}
