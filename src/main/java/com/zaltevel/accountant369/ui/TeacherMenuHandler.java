/*
 * Receives the user-info reply for the teacher sliding menu and stores it in the fragment's
 * userInfo in both branches. On success the organ list is replaced by the reply's organs, and the
 * menu adapter is redrawn.
 */
package com.zaltevel.accountant369.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.UserInfo;

class TeacherMenuHandler extends Handler
{
	final SlidingMenuFragmentTeacher teacher;

	TeacherMenuHandler(SlidingMenuFragmentTeacher teacher) {
		super();
		this.teacher = teacher;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what) {
			case R.id.doError:
				teacher.userInfo = (UserInfo) msg.obj;
				teacher.userInfo.processErrorCode(teacher.getActivity());
				break;
			case R.id.doSuccess:
				teacher.userInfo = (UserInfo) msg.obj;
				Log.v(SlidingMenuFragmentTeacher.TAG, "updateData.................handler");
				// A null organs list leaves the previous menu entries in place.
				if (teacher.userInfo.result.organs != null) {
					teacher.organList.clear();
					teacher.organList.addAll(teacher.userInfo.result.organs);
					teacher.adapter.notifyDataSetChanged();
				}
				break;
		}
	}
}
