/*
 * Handles an invite code request for ClassInfoActivity. On success it stores the new code in
 * classInfo, shows it after the localized label, and broadcasts the updated classInfo with the
 * TEACHER_MODIFY_CLASS_INFO action.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.model.ResultInviteCodeCreateInfo;

class InviteCodeHandler extends Handler {
	final ClassInfoActivity activity;

	InviteCodeHandler(ClassInfoActivity act) {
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
			ResultInviteCodeCreateInfo result = (ResultInviteCodeCreateInfo) msg.obj;
			activity.classInfo.inviteCode = result.result.inviteCode;
			String inviteCode = activity.getResources().getString(R.string.invite_code) + ": " + activity.classInfo.inviteCode;
			activity.inviteCodeView.setText(inviteCode);

			// TeacherClassExerciseListActivity listens for this action through
			// TeacherModifyReceiver, so the exercise list screen swaps in this classInfo and
			// passes the new code on the next time it opens class info.
			Intent intent = new Intent();
			intent.putExtra("classInfo", activity.classInfo);
			intent.setAction("com.zaltevel.accountant369.ui.teacher.TEACHER_MODIFY_CLASS_INFO");
			activity.sendBroadcast(intent);
			break;
		case R.id.doError:
			DialogUtils.dismissLoadingDialog();
			ResultInviteCodeCreateInfo errorResult = (ResultInviteCodeCreateInfo) msg.obj;
			errorResult.processErrorCode(activity);
			break;
		}
		super.handleMessage(msg);
	}
}
