/*
 * Forwards clicks on section rows of the collect list to the owning activity's onChildClick, after
 * logging the clicked view's id under the BaseCollectActivity tag.
 */
package com.zaltevel.accountant369.ui.student;

import android.util.Log;
import android.view.View;

class SectionClickListener
        implements View.OnClickListener {
    final BaseCollectActivity activity;

    SectionClickListener(BaseCollectActivity baseCollectActivity) {
        activity = baseCollectActivity;
    }

    @Override
    public void onClick(View view) {
        Log.v("BaseCollectActivity", (new StringBuilder()).append("expandListView on click....")
                .append(view.getId()).toString());
        activity.onChildClick(view);
    }
}
