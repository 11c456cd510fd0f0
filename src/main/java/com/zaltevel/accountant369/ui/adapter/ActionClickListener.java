/*
 * Handles the two buttons of the subject-picking dialog that JobRecordAdapter builds in
 * refreshSubjects, reading and changing the adapter's package-visible selection state (pathStack,
 * selectedSubject, selectedName, position, subjectLabel). The back button pops one breadcrumb
 * level and refills the dialog list from parent links or the cached top level. The close button
 * commits the chosen leaf subject's name into the row that opened the dialog, then clears the
 * drill-down state.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.view.View;
import android.widget.Toast;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.manager.AppConfig;

class ActionClickListener implements View.OnClickListener {
    final JobRecordAdapter owner;

    ActionClickListener(final JobRecordAdapter owner) {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // Dispatch on the clicked view's id; clicks from any other view match no case and do
        // nothing.
        switch (view.getId()) {
            case R.id.btn_back:
                if (owner.pathStack != null && owner.pathStack.size() > 0) {
                    owner.pathStack.removeLast();
                    // With one or no names left in the path, the top-level list is reloaded from
                    // BasicDataCache instead of walking parent links.
                    if (owner.pathStack.size() <= 1) {
                        owner.loadSubjects();
                        owner.subjectAdapter.notifyDataSetChanged();
                    }
                    else if (owner.selectedSubject.children != null
                            && owner.selectedSubject.children.size() > 0) {
                        // A subject with children was itself pushed onto pathStack, so after
                        // popping its name the list goes back to the level that contains it, its
                        // parent's children.
                        owner.subjectAdapter.updateSubjects(owner.selectedSubject.parent.children);
                        owner.selectedSubject = owner.selectedSubject.parent;
                    } else {
                        // A leaf is never pushed onto pathStack, so the popped name belongs to its
                        // parent; two parent hops reach the level that matches the shortened path.
                        owner.subjectAdapter.updateSubjects(owner.selectedSubject.parent.parent.children);
                        owner.selectedSubject = owner.selectedSubject.parent.parent;
                    }
                    owner.popup.setSubjectName(owner.joinPath(owner.pathStack));
                } else {
                    owner.pathStack.clear();
                    owner.popup.dismiss();
                }
                break;
            case R.id.btn_close:
                // Only a leaf can be committed. A null selection or a subject with children shows
                // a "please choose a type" toast and leaves the dialog open.
                if (owner.selectedSubject == null || (owner.selectedSubject.children != null
                        && owner.selectedSubject.children.size() > 0)) {
                    Toast.makeText(owner.context, "请选择一个类型", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        owner.subjectLabel.setText(owner.selectedName);
                        // Writes into the map at owner.position, which SubjectClickListener set
                        // when this dialog was opened.
                        owner.items.get(owner.position).put(AppConfig.jobRecordSKey,
                                owner.selectedName);
                        owner.pathStack.clear();
                        owner.selectedSubject = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    owner.popup.dismiss();
                }
                break;
        }

    }
}
