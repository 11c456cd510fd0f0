/*
 * Opens ClassExerciseInfoActivity for a tapped exercise row, passing the JobInfo at that position
 * as the exerciseInfo extra. The position is used directly as the index into exerciseList, so
 * adapter rows must match that list one to one.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.JobInfo;
import com.zaltevel.accountant369.ui.teacher.exercise.ClassExerciseInfoActivity;

class ExerciseItemClickListener implements AdapterView.OnItemClickListener {
	final TeacherClassExerciseListActivity activity;

	ExerciseItemClickListener(TeacherClassExerciseListActivity act) {
		this.activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JobInfo exerciseInfo = activity.exerciseList.get(position);
		Intent intent = new Intent(activity, ClassExerciseInfoActivity.class);
		intent.putExtra("exerciseInfo", exerciseInfo);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
}
