/*
 * Reacts to the update-subjects request sent from ClassSelectSubjectActivity, showing the loading
 * dialog on doGetting and dismissing it on the other two outcomes. A true state announces the new
 * selection by broadcast and closes the screen. A false state only shows a toast, and the screen
 * stays open.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.model.ResultStateInfo;

/**
 * 修改科目结果
 * 
 */
class ModifySubjectResultHandler extends Handler {
	final ClassSelectSubjectActivity activity;
	
	ModifySubjectResultHandler(ClassSelectSubjectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.doError:
			DialogUtils.dismissLoadingDialog();
			((ResultStateInfo) msg.obj).processErrorCode(activity);
			break;
		case R.id.doGetting:
			DialogUtils.showLoadingDialog(activity, R.string.loading);
			break;
		case R.id.doSuccess:
			DialogUtils.dismissLoadingDialog();
			ResultStateInfo resultInfo = (ResultStateInfo) msg.obj;
			if (resultInfo.result.state) {
				//修改科目成功
				DialogUtils.showToastRes(activity, R.string.modification_success);
				Intent intent = new Intent();
				// activity.subjectIds is the int array SubjectSubmitListener filled in before
				// sending the request, so receivers of the TEACHER_MODIFY_SUBJECT action get the
				// submitted ids under "subjectIdArray".
				intent.putExtra("subjectIdArray", activity.subjectIds);
				intent.setAction("com.zaltevel.accountant369.ui.teacher.TEACHER_MODIFY_SUBJECT");
				activity.sendBroadcast(intent);	
				activity.finish();
			} else {
				//修改科目失败
				DialogUtils.showToastRes(activity, R.string.modify_failure);
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
