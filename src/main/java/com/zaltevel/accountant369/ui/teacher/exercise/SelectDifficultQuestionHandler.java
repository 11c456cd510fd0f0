/*
 * Receives the per-type question totals for the difficulty screen and hands them to the
 * QuestionNumAdapter. An error reply lets the ErrorInfo report its code, and no progress dialog is
 * involved.
 */
package com.zaltevel.accountant369.ui.teacher.exercise;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.adapter.QuestionNumAdapter;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.QuestionTotalInfo;

/**
 * 选择难度获取题数
 */
class SelectDifficultQuestionHandler extends Handler{

	final SelectDifficultActivity activity;
	
	SelectDifficultQuestionHandler(SelectDifficultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.doError:
			ErrorInfo errorInfo = (ErrorInfo) msg.obj;
			errorInfo.processErrorCode(activity);
			break;
		case R.id.doSuccess:
			QuestionTotalInfo rcii  = (QuestionTotalInfo) msg.obj;
			// A success message with a null object or a null result is ignored, so
			// setQuestionTotals is not called and the adapter is left untouched.
			if(rcii != null && rcii.result != null){
				((QuestionNumAdapter)activity.questionAdapter).setQuestionTotals(rcii.result.list);
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
