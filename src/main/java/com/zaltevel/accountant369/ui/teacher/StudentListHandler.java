/*
 * Fills the class info screen's student list from the student request's messages: doGetting shows
 * the loading dialog, doSuccess replaces students and redraws studentAdapter, and doError
 * processes the error code.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.model.ResultStudentInfo;

class StudentListHandler extends Handler {
	final ClassInfoActivity activity;

	StudentListHandler(ClassInfoActivity act) {
		super();
		this.activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.doGetting:
			DialogUtils.showLoadingDialog(activity, R.string.loading);
			break;
		case R.id.doSuccess:
			DialogUtils.dismissLoadingDialog();
			ResultStudentInfo result = (ResultStudentInfo) msg.obj;
			activity.students.clear();
			if (result.result.list != null) {
				activity.students.addAll(result.result.list);
			}
			// The count is taken after the list is replaced, so three returned students show 3人
			// and a null list shows 0人.
			activity.studentNumView.setText(activity.students.size() + "人");
			activity.studentAdapter.notifyDataSetChanged();
			break;
		case R.id.doError:
			DialogUtils.dismissLoadingDialog();
			ResultStudentInfo errorResult = (ResultStudentInfo) msg.obj;
			errorResult.processErrorCode(activity);
			break;
		}
		super.handleMessage(msg);
	}
}
