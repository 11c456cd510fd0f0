/*
 * Sets ClassStudentListActivity's sortMode from the tapped header's Integer tag, then re-applies
 * the sorting.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.view.View;

/**
 * 排序
 * 
 */
class SortHeaderClickListener implements View.OnClickListener {
	final ClassStudentListActivity activity;
	
	SortHeaderClickListener(ClassStudentListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		int mode = (Integer) v.getTag();
		if (mode == activity.sortMode) {
			// Tapping the current header stores the bitwise complement, so 1 becomes -2. The next
			// tap on that header no longer matches and sets 1 again.
			activity.sortMode = ~activity.sortMode;
		} else {
			activity.sortMode = mode;
		}
		activity.applySortState();
	}
}
