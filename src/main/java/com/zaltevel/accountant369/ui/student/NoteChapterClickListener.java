/*
 * Forwards clicks on chapter rows of the note list to the owning activity's onGroupClick, after
 * logging the clicked view's id under the BaseNoteActivity tag.
 */
package com.zaltevel.accountant369.ui.student;

import android.util.Log;
import android.view.View;

class NoteChapterClickListener
        implements View.OnClickListener {
    final BaseNoteActivity activity;

    NoteChapterClickListener(BaseNoteActivity baseNoteActivity) {
        activity = baseNoteActivity;
    }

    @Override
    public void onClick(View view) {
        Log.v("BaseNoteActivity", (new StringBuilder()).append("expandListView on click....")
                .append(view.getId()).toString());
        activity.onGroupClick(view);
    }
}
