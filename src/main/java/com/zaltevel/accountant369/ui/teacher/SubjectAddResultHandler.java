/*
 * Handles a request's messages for ClassSelectSubjectActivity: doGetting shows the loading dialog,
 * and doError dismisses it and lets the result object report its error code. On doSuccess, a true
 * state shows the added toast and calls ManageActivity's finishAll. A false state only shows the
 * failure toast and leaves the screen as it is.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.ui.model.ResultStateInfo;

/**
 * 添加成功之后提示,然后关闭所有的Activity
 * 
 */
class SubjectAddResultHandler extends Handler {
	final ClassSelectSubjectActivity activity;
	
	SubjectAddResultHandler(ClassSelectSubjectActivity activity) {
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
				//新增成功
				Toast.makeText(activity, R.string.add_success,
						Toast.LENGTH_SHORT).show();
				// Unlike the create-class handler, this one opens no new screen after finishAll.
				ManageActivity.getInstance().finishAll();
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
