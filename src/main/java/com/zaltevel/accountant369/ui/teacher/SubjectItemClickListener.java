/*
 * Toggles a subject row's checkbox, read from the row view's tag, and records the new state in the
 * SubjectAdapter's checked-state map.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.zaltevel.accountant369.ui.adapter.SubjectAdapter;

/**
 * 选择
 * 
 */
class SubjectItemClickListener implements AdapterView.OnItemClickListener {
	final ClassSelectSubjectActivity activity;
	
	SubjectItemClickListener(ClassSelectSubjectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int id, long position) {
		CheckBox checkBox = (CheckBox) view.getTag();
		checkBox.toggle();
		((SubjectAdapter) activity.adapter).getCheckedStates().put(id,
				checkBox.isChecked());
	}
}
