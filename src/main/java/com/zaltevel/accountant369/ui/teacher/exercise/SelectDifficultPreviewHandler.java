/*
 * Handles the replies of the create-job preview request on the difficulty screen. Loading shows
 * the progress dialog, and an error hides it and lets the result report its error code. Success
 * opens PaperActivity to preview the generated questions.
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
 * 选择难度预览 Handler 
 */
class SelectDifficultPreviewHandler extends Handler{

	final SelectDifficultActivity activity;
	
	SelectDifficultPreviewHandler(SelectDifficultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.doError:
			DialogUtils.dismissProgressDialog();
			ResultCreateJobInfo eci = (ResultCreateJobInfo) msg.obj;
			eci.processErrorCode(activity);
			break;
		case R.id.doGetting:
			DialogUtils.showProgressDialogWithResId(activity, R.string.loading);
			break;
		case R.id.doSuccess:
			DialogUtils.dismissProgressDialog();
			ResultCreateJobInfo ci = (ResultCreateJobInfo) msg.obj;
			Intent intent =  new Intent(activity, PaperActivity.class);
			intent.putExtra("paperType" ,8);
			// Only the first created job id is used as the job id, converted to a string, while
			// the full jobIds array is also passed as jobIdArray. An empty array here throws
			// ArrayIndexOutOfBoundsException.
			intent.putExtra(AppConfig.jobIdKey, ""+ci.result.jobIds[0]);
			intent.putExtra(AppConfig.cardIdKey, "");
			intent.putExtra("isWork", false);
			intent.putExtra("isShowAnalysis", true);
			intent.putExtra("title", "预览");
			intent.putExtra("paperName", activity.exerciseName);
			intent.putExtra("useFor", "");
			intent.putExtra("datetime", "");
			intent.putExtra("listQuestion", (Serializable)ci.result.questions);
			// The difficulty and the per-type question counts set by the publish listener are
			// passed along with the questions.
			intent.putExtra("difficult", activity.difficulty);
			intent.putExtra("questionTypeMap", (Serializable)activity.questionCounts);
			intent.putExtra("jobIdArray", ci.result.jobIds);
			activity.startActivityForResult(intent, 111);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
