/*
 * On tap, refreshes the paper's questions. It first sends doGetting to the loading handler, then
 * asks JobRequest for new question types from the activity's user, jobs, difficulty and type map,
 * using request code 10009.
 */
package com.zaltevel.accountant369.ui.paper;

import android.view.View;

import com.zaltevel.acc369.R;
import app.api.JobRequest;

/**
 * 刷新试卷题目
 *
 */
class PaperRefreshClickListener implements View.OnClickListener {
	final StudentPaperActivity activity;

	PaperRefreshClickListener(StudentPaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadingHandler.sendEmptyMessage(R.id.doGetting);

		JobRequest.getInstance().updatePaperTypes(activity.context, activity.responseHandler,
				activity.userId, activity.jobIds, activity.difficult, activity.questionTypeMap,
				10009);

	}
}
