/*
 * Handles the replies of the preview request on the class exercise details screen. Loading shows
 * the progress dialog, and an error hides it and lets the result report its error code. Success
 * hides it and opens PaperActivity with the returned question list.
 */
package com.zaltevel.accountant369.ui.teacher.exercise;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ResultCreateJobInfo;
import com.zaltevel.accountant369.ui.paper.PaperActivity;

import java.io.Serializable;

/**
 * 班级练习详情 预览 Handler
 */
class ClassExercisePreviewHandler extends Handler{

	final ClassExerciseInfoActivity activity;
	
	ClassExercisePreviewHandler(ClassExerciseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.doError:
			DialogUtils.dismissProgressDialog();
			ResultCreateJobInfo ici = (ResultCreateJobInfo) msg.obj;
			ici.processErrorCode(activity);
			break;
		case R.id.doGetting:
			DialogUtils.showProgressDialogWithResId(activity, R.string.loading);
			break;
		case R.id.doSuccess:
			DialogUtils.dismissProgressDialog();
			ResultCreateJobInfo ccji = (ResultCreateJobInfo) msg.obj;
			// The paper screen is set up entirely through extras: this job's id from
			// activity.jobInfo, an empty card id, isWork false, analysis shown, and the returned
			// questions as a Serializable list.
			Intent intent =  new Intent(activity, PaperActivity.class);
			intent.putExtra("paperType" ,9);
			intent.putExtra(AppConfig.jobIdKey, activity.jobInfo.jobId);
			intent.putExtra(AppConfig.cardIdKey, "");
			intent.putExtra("isWork", false);
			intent.putExtra("isShowAnalysis", true);
			intent.putExtra("title", "预览");
			intent.putExtra("paperName", activity.jobName);
			intent.putExtra("useFor", "");
			intent.putExtra("datetime", "");
			intent.putExtra("listQuestion", (Serializable)ccji.result.questions);
			// Started for a result with request code 111, so the reply comes back to the
			// activity's onActivityResult under that code.
			activity.startActivityForResult(intent, 111);
			
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
