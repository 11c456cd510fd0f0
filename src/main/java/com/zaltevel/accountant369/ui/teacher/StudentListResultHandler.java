/*
 * Loads a class's student list into ClassStudentListActivity. doGetting shows the loading dialog,
 * doError dismisses it and reports the error code, and doSuccess replaces the activity's students
 * with the returned list.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.model.ResultStudentInfo;

/**
 * 查看某班级的学生列表
 * 
 */
class StudentListResultHandler extends Handler {
	final ClassStudentListActivity activity;
	
	StudentListResultHandler(ClassStudentListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.doError:// 失败
			DialogUtils.dismissLoadingDialog();
			((ResultStudentInfo) msg.obj).processErrorCode(activity);
			break;
		case R.id.doGetting:
			DialogUtils.showLoadingDialog(activity, R.string.loading);
			break;
		case R.id.doSuccess:// 成功
			DialogUtils.dismissLoadingDialog();
			ResultStudentInfo resultInfo = (ResultStudentInfo) msg.obj;
			// The old rows are cleared even when the returned list is null, which leaves the list
			// empty. Sorting runs only when isStat is true, and always before the adapter is told
			// to redraw.
			activity.students.clear();
			
			if (resultInfo.result.list != null) {
				activity.students.addAll(resultInfo.result.list);
			}
			
			if (activity.isStat) {
				activity.applySortState();
			}
			activity.adapter.notifyDataSetChanged();	
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
