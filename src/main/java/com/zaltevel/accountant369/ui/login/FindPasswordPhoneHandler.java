/*
 * Handles the SMS password-recovery request for SelectFindPasswordWay in three stages: doGetting
 * shows a loading dialog, and doSuccess or doError dismisses it. On a true result state it opens
 * LoginPhoneVerifyActivity with the activity's mobile number and the password-reset code type.
 * Otherwise it shows a send-failure toast.
 */
package com.zaltevel.accountant369.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.RegisterInfo;

class FindPasswordPhoneHandler extends Handler {
	final SelectFindPasswordWay findPasswordWayActivity;

	FindPasswordPhoneHandler(SelectFindPasswordWay findPasswordWayActivity) {
		this.findPasswordWayActivity = findPasswordWayActivity;

	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.doSuccess:
			DialogUtils.dismissLoadingDialog();
			RegisterInfo registerInfo = (RegisterInfo) msg.obj;
			// msg.obj must be a RegisterInfo with a non-null result, since nothing here catches a
			// bad cast or a null.
			if (registerInfo.result.state) {
				Intent intent = new Intent(findPasswordWayActivity,
						LoginPhoneVerifyActivity.class);
				Bundle mobileCodeBundle = new Bundle();
				mobileCodeBundle.putString(AppConfig.phoneNumberKey,
						findPasswordWayActivity.mobile);
				// The mobile number above is read from the activity when the response arrives, not
				// when the request was made, and is passed together with this fixed code type.
				mobileCodeBundle.putString(AppConfig.validateCodeTypeKey,
						"reset-pwd-code");
				intent.putExtras(mobileCodeBundle);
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
			// A null or wrong-typed payload only prints a stack trace, the same guard the e-mail
			// handler uses.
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
