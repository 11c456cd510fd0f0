/*
 * Handles taps in the subject dialog's list. The tapped row view's tag becomes the adapter's
 * selected subject, its name is kept in selectedName for the close button, and the dialog title
 * and highlighted position are updated.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevel.accountant369.ui.model.BasicDataInfo;

class SubjectItemClickListener implements AdapterView.OnItemClickListener {

    final JobRecordAdapter owner;

    SubjectItemClickListener(final JobRecordAdapter owner) {
    	super();
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each list row view must carry its AccountBasicChildSubject as its tag; a null tag fails
        // at the children check below.
        owner.selectedSubject = (BasicDataInfo.AccountBasicChildSubject) view.getTag();
        Log.v(JobRecordAdapter.TAG, ":addList:" + owner.pathStack.size());
        Log.v(JobRecordAdapter.TAG, "elseelse:addList:" + owner.pathStack.size());
        // Only subjects with children are pushed onto pathStack, so tapping a leaf changes the
        // selection but not the breadcrumb. ActionClickListener's back handling counts on this.
        if (owner.selectedSubject.children != null && owner.selectedSubject.children.size() > 0) {
            Log.v(JobRecordAdapter.TAG, "xxx:addLastaddLastaddLastaddLastaddLast");
            owner.pathStack.addLast(owner.selectedSubject.name);
            Log.v(JobRecordAdapter.TAG, ":addList:" + owner.pathStack.size());
        }
        owner.popup.setSubjectName(owner.joinPath(owner.pathStack));
        Log.v(JobRecordAdapter.TAG, "xxx:" + owner.selectedSubject);
        Log.v(JobRecordAdapter.TAG, "xxx:" + owner.selectedSubject.name);
        owner.selectedName = owner.selectedSubject.name;
        // Marks the tapped position in the subject adapter so the list can show which entry is
        // chosen.
        owner.subjectAdapter.selectPosition(position);
    }
}
