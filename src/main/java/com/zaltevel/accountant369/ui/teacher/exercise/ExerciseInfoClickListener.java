/*
 * Handles the three clickable rows of ClassExerciseInfoActivity by switching on the view id.
 * Assign type asks for the exercise paper, completion opens the class student list in statistics
 * mode, and the answers report opens AnswersReportActivity. Every value it sends comes from the
 * activity's package-private fields.
 */
package com.zaltevel.accountant369.ui.teacher.exercise;

import android.content.Intent;
import android.view.View;

import app.api.JobRequest;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.teacher.AnswersReportActivity;
import com.zaltevel.accountant369.ui.teacher.ClassStudentListActivity;

class ExerciseInfoClickListener implements View.OnClickListener{
	final ClassExerciseInfoActivity activity;

	ExerciseInfoClickListener(ClassExerciseInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.tv_assign_type:
			// The paper request replies to the activity's statHandler, not infoHandler, and passes
			// the fixed number 10010 along with the job id.
			JobRequest.getInstance().getJobPaper(activity, activity.statHandler, activity.sessionId, activity.jobInfo.jobId, 10010);
			break;
		case R.id.tv_complete_info:
			i = new Intent(activity, ClassStudentListActivity.class);
			i.putExtra("classId", activity.classId);
			i.putExtra("className", activity.className);
			// "isStat" true, together with the average score and the pass rate, makes the student
			// list a statistics view for this job.
			i.putExtra("isStat", true);
			i.putExtra("jobId", activity.jobInfo.jobId);
			i.putExtra("scoreAve", activity.scoreAverage);
			i.putExtra("passRate", activity.passRate);
			activity.startActivity(i);
			// The slide-in-from-right transition is applied after each of the two screen launches.
			activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.tv_answers_report:
			i = new Intent(activity, AnswersReportActivity.class);
			i.putExtra("jobId", activity.jobInfo.jobId);
			activity.startActivity(i);
			activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		default:
			break;
		}
	}
}
