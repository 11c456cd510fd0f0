/*
 * Applies subject changes broadcast with the TEACHER_MODIFY_SUBJECT action to the open class info
 * screen. A non-empty subjectIdArray replaces classInfo.subjectIds, and the names are rebuilt from
 * BasicDataCache, joined with 、 and shown in subjectNamesView. Other actions and null or empty
 * arrays change nothing.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.manager.BasicDataCache;

class ClassInfoModifyReceiver extends BroadcastReceiver {
	final ClassInfoActivity activity;

	ClassInfoModifyReceiver(ClassInfoActivity act) {
		super();
		this.activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.info("ClassInfoActivity", "接收修改所教科目的消息");

		if (intent.getAction().equals("com.zaltevel.accountant369.ui.teacher.TEACHER_MODIFY_SUBJECT")) {
			int[] subjectIdArray = intent.getIntArrayExtra("subjectIdArray");
			if (subjectIdArray != null && subjectIdArray.length > 0) {
				activity.classInfo.subjectIds = subjectIdArray;
				activity.subjectNames = BasicDataCache.joinSubjectNames(activity,activity.classInfo.subjectIds, "、");
				activity.subjectNamesView.setText(activity.subjectNames);
			}
		}
	}
}
