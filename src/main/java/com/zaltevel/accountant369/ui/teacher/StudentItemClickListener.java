/*
 * Opens ModifyStudentInfoActivity for a tapped student only when the class info screen has isAdmin
 * set; taps by other users do nothing. It sends the class id and the student's user id, name and
 * number, under request code 111.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevel.accountant369.ui.model.StudentsInfo;

class StudentItemClickListener implements AdapterView.OnItemClickListener {
	final ClassInfoActivity activity;

	StudentItemClickListener(ClassInfoActivity act) {
		this.activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.isAdmin) {
			// 点击学生 查看|修改学生信息
			StudentsInfo student = activity.students.get(position);
			Intent intent = new Intent(activity, ModifyStudentInfoActivity.class);
			intent.putExtra("classId", activity.classInfo.classId);
			intent.putExtra("studentUid", student.studentUserId);
			intent.putExtra("studentName", student.studentName);
			intent.putExtra("studentNo", student.studentNo);
			activity.startActivityForResult(intent, 111);
		}
	}
}
