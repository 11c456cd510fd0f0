/*
 * Handles the outcome of a publish request. It shows a loading dialog while the request runs. On
 * success it toasts, finishes every activity tracked by ManageActivity and then this activity. On
 * error it lets the ResultStateInfo in msg.obj process its error code.
 */
package com.zaltevel.accountant369.ui.paper;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.ui.model.ResultStateInfo;

class PublishFinishHandler2 extends Handler {
	final PaperActivity activity;

	PublishFinishHandler2(PaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.doGetting:
			DialogUtils.showLoadingDialog(activity, R.string.loading);
			break;
		case R.id.doSuccess:
			DialogUtils.dismissDialog();
			ResultStateInfo info = (ResultStateInfo) msg.obj;
			DialogUtils.showToastRes(activity, R.string.publish_success);
			ManageActivity.getInstance().finishAll();
			// This activity is finished explicitly as well as through finishAll.
			activity.finish();
			break;
		case R.id.doError:
			DialogUtils.dismissDialog();
			((ResultStateInfo) msg.obj).processErrorCode(activity);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
