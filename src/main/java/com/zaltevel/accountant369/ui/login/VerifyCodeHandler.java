/*
 * Tracks a verification-code request for BaseVerifyCodeActivity: a progress dialog while it runs,
 * closed on success or error, with errors passed to ErrorInfo.
 */
package com.zaltevel.accountant369.ui.login;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.model.ErrorInfo;

class VerifyCodeHandler extends Handler {
	final BaseVerifyCodeActivity activity;

	VerifyCodeHandler(BaseVerifyCodeActivity _activity) {
		activity = _activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case R.id.doGetting:
			DialogUtils.showProgressDialogWithResId(activity, R.string.verifynow);
			break;
		case R.id.doSuccess:
			DialogUtils.dismissProgressDialog();
			// Success only closes the dialog; the reply itself is not read.
			break;
		case R.id.doError:
			DialogUtils.dismissProgressDialog();
			ErrorInfo err = (ErrorInfo) msg.obj;
			err.processErrorCode(activity);
			break;
		default:
			break;
		}
	}
};
