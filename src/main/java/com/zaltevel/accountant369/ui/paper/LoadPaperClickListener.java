/*
 * Starts a paper-type update request when its view is clicked, first signalling the loading
 * handler with doGetting and then calling JobRequest with the activity's token, job ids,
 * difficulty and question type map.
 */
package com.zaltevel.accountant369.ui.paper;

import android.view.View;

import app.api.JobRequest;
import com.zaltevel.acc369.R;

class LoadPaperClickListener implements View.OnClickListener{

	final PaperActivity activity;
	LoadPaperClickListener(PaperActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.loadingHandler.sendEmptyMessage(R.id.doGetting);
		JobRequest.getInstance().updatePaperTypes(activity.context, activity.dataHandler, activity.userToken, 
				activity.jobIds, activity.difficulty, activity.questionTypeMap, 10009);
	}

}
