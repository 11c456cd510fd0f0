/*
 * On click, asks JobRequest to publish the activity's job ids with its user token, passing
 * errorHandler as the handler; unlike LoadPaperClickListener it sends no loading message first.
 */
package com.zaltevel.accountant369.ui.paper;

import android.view.View;

import app.api.JobRequest;

class ReloadPaperClickListener implements View.OnClickListener{

	final PaperActivity activity;
	ReloadPaperClickListener(PaperActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		JobRequest.getInstance().publishJobs(activity.context, activity.errorHandler, 
				activity.userToken, activity.jobIds);
	}

}
