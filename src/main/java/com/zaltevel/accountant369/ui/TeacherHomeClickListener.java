/*
 * Handles the teacher home top bar: the left button toggles the main activity's sliding menu, and
 * the right one opens class selection for the current organId.
 */
package com.zaltevel.accountant369.ui;

import android.content.Intent;
import android.view.View;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.teacher.SelectAddClassActivity;

class TeacherHomeClickListener implements View.OnClickListener
{
	final HomePageFragmentTeacher teacher;

	TeacherHomeClickListener(HomePageFragmentTeacher teacher) {
		this.teacher = teacher;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.ibtn_left:
				((MainActivity) teacher.getActivity()).toggleMenu();
				break;
			case R.id.ibtn_right:
				Intent intent = new Intent(teacher.getActivity(), SelectAddClassActivity.class);
				intent.putExtra("organId", HomePageFragmentTeacher.organId);
				// Request code 111 marks the result coming back from SelectAddClassActivity.
				teacher.startActivityForResult(intent, 111);
				break;
		}
	}
}
