/*
 * Keeps the exercise list screen's classInfo current from two broadcasts. TEACHER_MODIFY_SUBJECT
 * with a non-empty subjectIdArray replaces only the subject ids. TEACHER_MODIFY_CLASS_INFO with a
 * classInfo extra replaces the whole object. AddExerciseClickListener checks and
 * ClassInfoClickListener sends this replaced object.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.model.ClassInfo;

class TeacherModifyReceiver extends BroadcastReceiver {
	final TeacherClassExerciseListActivity activity;

	TeacherModifyReceiver(TeacherClassExerciseListActivity act) {
		super();
		this.activity = act;
	}

	@Override
	public void onReceive(Context content, Intent intent) {
		LogUtil.info("TeacherClassExerciseListActivity", "接收修改所教科目的消息");
		if (intent.getAction().equals("com.zaltevel.accountant369.ui.teacher.TEACHER_MODIFY_SUBJECT")) {
			int[] subjectIdArray = intent.getIntArrayExtra("subjectIdArray");
			if (subjectIdArray != null && subjectIdArray.length > 0) {
				activity.classInfo.subjectIds = subjectIdArray;
			}
		}
		// A separate check rather than an else, but one intent has one action, so at most one
		// branch applies.
		if (intent.getAction().equals("com.zaltevel.accountant369.ui.teacher.TEACHER_MODIFY_CLASS_INFO")) {
			ClassInfo classInfo = (ClassInfo) intent.getSerializableExtra("classInfo");
			if (classInfo != null) {
				activity.classInfo = classInfo;
			}
		}
	}
}
