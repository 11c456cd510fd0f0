/*
 * On any click, asks the JobRequest singleton to publish jobs, passing the activity's context,
 * analysis handler, user id and job ids as read at click time.
 */
package com.zaltevel.accountant369.ui.paper;

import android.view.View;

import app.api.JobRequest;

class StudentPaperClickListener implements View.OnClickListener {	

	final StudentPaperActivity activity;

    StudentPaperClickListener(StudentPaperActivity studentpaperactivity) {
        activity = studentpaperactivity; 
    }

    @Override
    public void onClick(View view) {
    	JobRequest.getInstance().publishJobs(activity.context,activity.analysisHandler,activity.userId,activity.jobIds);
    }

}
