/*
 * Reacts to the update-student request for ModifyStudentInfoActivity. The loading dialog is shown
 * on doGetting and dismissed on doError or doSuccess, and errors are handed to the result object's
 * processErrorCode.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.model.ResultStateInfo;

/**
 * 修改学生信息后提示
 * 
 */
class ModifyStudentResultHandler extends Handler {
	final ModifyStudentInfoActivity activity;
	
	ModifyStudentResultHandler(ModifyStudentInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.doError:// 失败
			DialogUtils.dismissLoadingDialog();
			((ResultStateInfo) msg.obj).processErrorCode(activity);
			break;
		case R.id.doGetting:
			DialogUtils.showLoadingDialog(activity, R.string.loading);
			break;
		case R.id.doSuccess:// 成功
			DialogUtils.dismissLoadingDialog();
			ResultStateInfo resultInfo = (ResultStateInfo) msg.obj;
			if (resultInfo.result.state) {
				//保存成功
				DialogUtils.showToastRes(activity, R.string.save_success);				
			} else {
				//保存失败
				DialogUtils.showToastRes(activity, R.string.save_failure);
			}
			// The screen closes after any doSuccess message, whether the returned state was true
			// or false; after doError it stays open.
			activity.finish();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
