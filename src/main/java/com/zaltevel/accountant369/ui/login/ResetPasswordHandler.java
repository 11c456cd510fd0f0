/*
 * Reports the password-reset upload from LoginReSetPasswordActivity. doGetting shows an uploading
 * dialog. doSuccess shows a reset-success toast, calls finishAll on ManageActivity and opens
 * LoginActivity. doError passes the ErrorInfo payload to processErrorCode.
 */
package com.zaltevel.accountant369.ui.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.ui.model.ErrorInfo;

class ResetPasswordHandler extends Handler {
	final LoginReSetPasswordActivity resetPasswordActivity;

	ResetPasswordHandler(LoginReSetPasswordActivity resetPasswordActivity) {
		this.resetPasswordActivity = resetPasswordActivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.doGetting:
			DialogUtils.showLoadingDialog(resetPasswordActivity, R.string.uploading);
			break;
		case R.id.doSuccess:
			// doSuccess reads nothing from msg.obj, so any success message counts as a completed
			// reset without a result-state check.
			DialogUtils.dismissLoadingDialog();
			DialogUtils.showToast(resetPasswordActivity, "重置密码成功！");
			ManageActivity.getInstance().finishAll();
			Intent intent = new Intent(resetPasswordActivity,
					LoginActivity.class);
			resetPasswordActivity.startActivity(intent);
			resetPasswordActivity.overridePendingTransition(
					R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.doError:
			DialogUtils.dismissLoadingDialog();
			ErrorInfo msgInfo = (ErrorInfo) msg.obj;
			msgInfo.processErrorCode(resetPasswordActivity);
			break;
		}
	}
}
