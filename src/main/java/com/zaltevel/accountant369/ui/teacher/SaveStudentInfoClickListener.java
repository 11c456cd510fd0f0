/*
 * Saves edits made in ModifyStudentInfoActivity, checking in order so that the first matching case
 * decides the outcome. An empty name or an empty student number shows its own toast. A name and
 * number both equal to the stored studentName and studentNo close the screen without sending a
 * request.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.view.View;

import app.api.StudentApi;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.StringUtils;

/**
 * 保存学生信息修改
 */
class SaveStudentInfoClickListener implements View.OnClickListener {
	final ModifyStudentInfoActivity activity;
	
	SaveStudentInfoClickListener(ModifyStudentInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (StringUtils.isEmpty(activity.nameInput.getText().toString())) {
			//学生名不能为空
			DialogUtils.showToastRes(activity, R.string.student_name_empty);
		} else if (StringUtils.isEmpty(activity.noInput.getText().toString())) {
			//学号不能为空
			DialogUtils.showToastRes(activity, R.string.student_no_empty);
		} else if (activity.studentName.equals(activity.nameInput.getText().toString())
				&& activity.studentNo.equals(activity.noInput.getText().toString())) {
			//与原始信息相同，直接返回
			activity.finish();
		} else {
			// Only a real change reaches StudentApi, which is sent the current text of both fields
			// with the user, class and student ids; the result goes to activity.saveHandler.
			StudentApi.getInstance().updateStudent(activity, activity.saveHandler,
					activity.userId, activity.classId, activity.studentUid, 
					activity.nameInput.getText().toString(), activity.noInput.getText().toString());
		}
	}
}
