/*
 * Opens ClassInfoActivity for the current class, passing the whole classInfo and the isCreator
 * flag under the key isAdmin; no result is requested.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.content.Intent;
import android.view.View;

class ClassInfoClickListener implements View.OnClickListener {
	final TeacherClassExerciseListActivity activity;

	ClassInfoClickListener(TeacherClassExerciseListActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ClassInfoActivity.class);
		intent.putExtra("classInfo", activity.classInfo);
		intent.putExtra("isAdmin", activity.isCreator);
		activity.startActivity(intent);
	}
}
