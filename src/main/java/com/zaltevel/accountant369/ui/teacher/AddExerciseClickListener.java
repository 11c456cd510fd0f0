/*
 * Handles the publish button on the class exercise list. For btn_add it requires a class with
 * students and at least one taught subject, toasting the first check that fails, and only then
 * opens InputExerciseInfoActivity for a result.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.content.Intent;
import android.view.View;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.teacher.exercise.InputExerciseInfoActivity;

class AddExerciseClickListener implements View.OnClickListener {
	final TeacherClassExerciseListActivity activity;

	AddExerciseClickListener(TeacherClassExerciseListActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_add:
			// A studentSum of 0 or below stops here before subjects are checked, so a class with
			// neither shows only the student toast.
			if (activity.classInfo.studentSum <= 0) {
				DialogUtils.showToastRes(activity, R.string.student_sum_empty);
			} else if (activity.classInfo.subjectIds == null || activity.classInfo.subjectIds.length <= 0) {
				DialogUtils.showToastRes(activity, R.string.teach_subject_empty);
			} else {
				// -----跳转到 丰富作业|练习|考试 信息录入页面-------
				Intent intent = new Intent(activity, InputExerciseInfoActivity.class);
				intent.putExtra("classId", activity.classInfo.classId);
				String title = activity.getResources().getString(R.string.common_publish_exercise);
				intent.putExtra("CHAssignType", title);
				intent.putExtra("subjectIdArray", activity.classInfo.subjectIds);
				// TeacherClassExerciseListActivity.onActivityResult matches request code 111 to
				// reload the list, so the two values must change together.
				activity.startActivityForResult(intent, 111);
			}
			break;
		}
	}
}
