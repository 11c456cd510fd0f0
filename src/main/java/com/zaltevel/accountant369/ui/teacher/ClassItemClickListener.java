/*
 * Opens the student roster for a tapped class row: the position indexes activity.classes directly,
 * and the class id and name go to ClassStudentListActivity. A null entry shows a data-error toast
 * instead.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.ClassInfo;

class ClassItemClickListener implements AdapterView.OnItemClickListener {
	final ClassListActivity activity;

	ClassItemClickListener(ClassListActivity act) {
		this.activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ClassInfo classInfo = activity.classes.get(position);// row 开始为0
		Log.v("ClassListActivity", "on item click....." + classInfo.classId);
		if (classInfo == null) {
			Toast.makeText(activity, R.string.data_error, Toast.LENGTH_SHORT).show();
		} else {
			String classId = classInfo.classId;
			String className = classInfo.className;
			// 打开学生学号列表
			Intent intent = new Intent(activity, ClassStudentListActivity.class);
			intent.putExtra("classId", classId);
			intent.putExtra("className", className);
			activity.startActivity(intent);
			// Called right after startActivity so the slide animation applies to this launch.
			activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}
}
