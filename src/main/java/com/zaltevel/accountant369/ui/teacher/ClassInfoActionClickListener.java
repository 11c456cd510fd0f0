/*
 * Dispatches three views on the class info screen by id. Sharing builds invite text from the class
 * invite code and a title from the class name, then passes both to a new ShareManager stored on
 * the activity. Generating asks ClassApi for a new invite code, with exitHandler receiving the
 * reply. The subject row opens ClassSelectSubjectActivity in modify mode with the current subject
 * ids, under request code 222, sliding in from the right.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.content.Intent;
import android.view.View;

import app.api.ClassApi;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.open.umeng.ShareManager;

class ClassInfoActionClickListener implements View.OnClickListener {
	final ClassInfoActivity activity;

	ClassInfoActionClickListener(ClassInfoActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_share:
			// 分享
			activity.umengAgent = new ShareManager();
			String shareText = ShareManager.buildInviteText(activity.classInfo.inviteCode);
			String title = ShareManager.buildJoinClassText(activity.classInfo.className);
			activity.umengAgent.shareToAll(activity, shareText, title,R.drawable.icon_logo);
			break;
		case R.id.tv_generate:// 生成邀请码
			ClassApi.getInstance().createInviteCode(activity, activity.exitHandler,
					activity.userId, activity.classInfo.classId, 0);
			break;
		case R.id.ll_subject:
			// 管理所教科目
			Intent intent = new Intent(activity, ClassSelectSubjectActivity.class);
			intent.putExtra("classId", activity.classInfo.classId);
			intent.putExtra("className", activity.classInfo.className);
			intent.putExtra("isModify", true);
			intent.putExtra("subjectIdArray", activity.classInfo.subjectIds);
			activity.startActivityForResult(intent, 222);
			activity.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			break;
		}
	}
}
