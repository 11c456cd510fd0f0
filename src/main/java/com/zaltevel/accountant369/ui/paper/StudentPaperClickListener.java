package com.zaltevel.accountant369.ui.paper;

import android.view.View;

import api.ApiImpl;

/**
 * Any click publishes the activity's current job ids. The result is delivered to the activity's
 * analysisHandler.
 */
class StudentPaperClickListener implements View.OnClickListener {	

	final StudentPaperActivity activity;

    StudentPaperClickListener(StudentPaperActivity studentpaperactivity) {
        activity = studentpaperactivity; 
    }

    @Override
    public void onClick(View view) {
    	ApiImpl.getImei().publishJobs(activity.context,activity.analysisHandler,activity.userId,activity.jobIds);
    }

}
