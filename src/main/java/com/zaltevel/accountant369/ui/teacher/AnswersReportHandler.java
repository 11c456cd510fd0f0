/*
 * Turns answer-report load messages into screen changes: doGetting shows the loading dialog,
 * doSuccess replaces answerMaps with the returned list and redraws the adapter, and doError hands
 * the ErrorInfo to its own error processing.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.model.AnswersReportInfo;
import com.zaltevel.accountant369.ui.model.ErrorInfo;

class AnswersReportHandler extends Handler {
	final AnswersReportActivity activity;
	AnswersReportHandler(AnswersReportActivity act){
		this.activity=act;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.doGetting:
			DialogUtils.showLoadingDialog(activity, R.string.loading);
			break;
		case R.id.doSuccess:
			DialogUtils.dismissLoadingDialog();
			// Clearing comes before the null checks, so a success result without a list leaves the
			// report empty instead of showing old rows.
			activity.answerMaps.clear();
			AnswersReportInfo result = (AnswersReportInfo) msg.obj;
			if (result!=null && result.result!=null && result.result.list!=null) {
				activity.answerMaps.addAll(result.result.list);
			}
			activity.adapter.notifyDataSetChanged();
			break;
		case R.id.doError:
			DialogUtils.dismissLoadingDialog();
			ErrorInfo errorResult = (ErrorInfo) msg.obj;
			errorResult.processErrorCode(activity);
			break;
		}
		super.handleMessage(msg);
	}
}
