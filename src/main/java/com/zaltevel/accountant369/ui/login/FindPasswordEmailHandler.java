/*
 * Turns the progress messages of the e-mail password-recovery request into UI on
 * SelectFindPasswordWay. doGetting shows a loading dialog, and doSuccess or doError dismisses it.
 * A success result whose state is true opens LoginEmailVerifyActivity. Any other success result
 * shows a send-failure toast.
 */
package com.zaltevel.accountant369.ui.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.ResultStateInfo;

class FindPasswordEmailHandler extends Handler {
	final SelectFindPasswordWay findPasswordWayActivity;

	FindPasswordEmailHandler(SelectFindPasswordWay findPasswordWayActivity) {
		this.findPasswordWayActivity = findPasswordWayActivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.doSuccess:
			DialogUtils.dismissLoadingDialog();
			ResultStateInfo resultStateInfo = (ResultStateInfo) msg.obj;
			// msg.obj must be a ResultStateInfo with a non-null result, because the cast and the
			// field read sit outside any try.
			if (resultStateInfo.result.state) {
				Intent intent = new Intent(findPasswordWayActivity,
						LoginEmailVerifyActivity.class);
				findPasswordWayActivity.startActivity(intent);
				findPasswordWayActivity.overridePendingTransition(
						R.anim.in_from_right, R.anim.out_to_left);
			} else {
				DialogUtils
						.showToast(
								findPasswordWayActivity,
								findPasswordWayActivity.getResources()
										.getString(R.string.verifySendFail));
			}

			break;
		case R.id.doGetting:
			DialogUtils
					.showLoadingDialogWithText(findPasswordWayActivity, findPasswordWayActivity
							.getResources().getString(R.string.verifynow));
			break;
		case R.id.doError:
			DialogUtils.dismissLoadingDialog();
			// A null or non-ErrorInfo payload only prints a stack trace here instead of throwing
			// out of the handler.
			try {
				ErrorInfo msgInfo = (ErrorInfo) msg.obj;
				msgInfo.processErrorCode(findPasswordWayActivity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		}
	}

}
