/*
 * Turns the exercise list request's messages into updates on TeacherClassExerciseListActivity: the
 * loading dialog on doGetting, list replacement on doSuccess, and error-code processing on
 * doError.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.common.EmptyViewHelper;
import com.zaltevel.accountant369.ui.model.ResultClassJobInfo;

class ExerciseListHandler extends Handler {
	final TeacherClassExerciseListActivity activity;

	ExerciseListHandler(TeacherClassExerciseListActivity act) {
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
			ResultClassJobInfo result = (ResultClassJobInfo) msg.obj;
			activity.exerciseList.clear();
			if (result.result.list != null) {
				activity.exerciseList.addAll(result.result.list);
			}
			// setupSkin shows the empty view first; it is hidden only once at least one exercise
			// arrives, so an empty result leaves it showing.
			if (activity.exerciseList.size() > 0) {
				EmptyViewHelper.hideEmptyView(activity);
			}
			activity.adapter.notifyDataSetChanged();
			break;
		case R.id.doError:
			DialogUtils.dismissLoadingDialog();
			ResultClassJobInfo errorResult = (ResultClassJobInfo) msg.obj;
			errorResult.processErrorCode(activity);
			break;
		}
		super.handleMessage(msg);
	}
}
