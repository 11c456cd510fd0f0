/*
 * Opens the exercise list for a tapped class, using the ClassInfo stored as the row view's tag
 * rather than the adapter position, and plays a slide-in-from-right transition.
 */
package com.zaltevel.accountant369.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.model.ClassInfo;
import com.zaltevel.accountant369.ui.teacher.TeacherClassExerciseListActivity;

class TeacherClassItemClickListener implements AdapterView.OnItemClickListener
{
	final HomePageFragmentTeacher teacher;

	TeacherClassItemClickListener(HomePageFragmentTeacher teacher) {
		this.teacher = teacher;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The row's tag must be a ClassInfo; a null tag would throw at the log line that follows.
		final ClassInfo classInfo = (ClassInfo) view.getTag();
		LogUtil.debug("HomePageFragmentTeacher",
				classInfo.classId + " name:" + classInfo.className);

		Intent intent = new Intent(teacher.getActivity(), TeacherClassExerciseListActivity.class);
		intent.putExtra("classInfo", classInfo);
		teacher.startActivity(intent);
		teacher.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

	}
}
