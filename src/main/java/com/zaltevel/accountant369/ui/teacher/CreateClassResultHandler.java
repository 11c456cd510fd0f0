/*
 * Handles the create-class request's messages for ClassSelectSubjectActivity. doGetting shows the
 * loading dialog, and doError dismisses it and lets the result object report its error code.
 * doSuccess dismisses the dialog and treats a non-empty returned classId as a created class; an
 * empty id only shows the failure toast and leaves the screen open.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.ui.model.ResultCreateClassInfo;

/**
 * 新建班级成功后提示
 * 
 */
class CreateClassResultHandler extends Handler {
	final ClassSelectSubjectActivity activity;
	
	CreateClassResultHandler(ClassSelectSubjectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.doError:// 失败
			DialogUtils.dismissLoadingDialog();
			((ResultCreateClassInfo) msg.obj).processErrorCode(activity);
			break;
		case R.id.doGetting:
			DialogUtils.showLoadingDialog(activity, R.string.loading);
			break;
		case R.id.doSuccess:// 成功
			DialogUtils.dismissLoadingDialog();
			ResultCreateClassInfo resultInfo = (ResultCreateClassInfo) msg.obj;
			if (!StringUtils.isEmpty(resultInfo.result.classId)) {
				//新增成功
				Toast.makeText(activity, R.string.add_success,
						Toast.LENGTH_SHORT).show();
				// finishAll runs before ClassInfoActivity is started, and the activity is still
				// used afterwards as the Context for the new Intent.
				ManageActivity.getInstance().finishAll();
				
				// The name and subject ids the activity submitted are written into the result, so
				// ClassInfoActivity receives them inside the "classInfo" extra along with isAdmin
				// set to true.
				resultInfo.result.className = activity.className;
				resultInfo.result.subjectIds = activity.subjectIds;
				
				Intent intent = new Intent(activity, ClassInfoActivity.class);
				intent.putExtra("classInfo", resultInfo.result);
				intent.putExtra("isAdmin", true);
				activity.startActivity(intent);
				
			} else {
				//新增失败
				Toast.makeText(activity, R.string.add_failure,
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
