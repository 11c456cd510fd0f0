/*
 * Opens ClassSelectSubjectActivity for the class shown in ClassStudentListActivity, passing its
 * classId and className as extras.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.content.Intent;
import android.view.View;

import com.zaltevel.acc369.R;

/**
 * 打开科目选择
 * 
 */
class OpenSubjectSelectListener implements View.OnClickListener {
	final ClassStudentListActivity activity;
	
	OpenSubjectSelectListener(ClassStudentListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// When isStat is true the tap does nothing; otherwise the subject screen opens with the
		// slide-in animation.
		if (!activity.isStat) {
			Intent intent = new Intent(activity, ClassSelectSubjectActivity.class);
			intent.putExtra("classId", activity.classId);
			intent.putExtra("className", activity.className);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}	
	}
}
