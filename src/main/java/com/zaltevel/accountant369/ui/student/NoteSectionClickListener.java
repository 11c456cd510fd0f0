/*
 * Forwards clicks on section rows of the note list to the owning activity's onChildClick, after
 * logging the clicked view's id under the BaseNoteActivity tag.
 */
package com.zaltevel.accountant369.ui.student;

import android.util.Log;
import android.view.View;

class NoteSectionClickListener
        implements View.OnClickListener {
    final BaseNoteActivity activity;

    NoteSectionClickListener(BaseNoteActivity baseNoteActivity) {
        activity = baseNoteActivity;
    }

    @Override
    public void onClick(View view) {
        Log.v("BaseNoteActivity", (new StringBuilder()).append("expandListView on click....")
                .append(view.getId()).toString());
        activity.onChildClick(view);
    }
}
