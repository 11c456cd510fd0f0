/*
 * Handles the invitation-code check of SettingVerifyAccSchActivity, and doGetting shows a loading
 * dialog. On doSuccess with a true result state it opens SettingVerifyJoinActivity with the
 * organization name from the server and the code the user entered. BadOnline shows a
 * verification-failure toast. doError lets a non-null VerificationAccSchoolInfo payload interpret
 * its own error code.
 */
package com.zaltevel.accountant369.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.VerificationAccSchoolInfo;

class VerifyAccSchoolHandler extends Handler {
	final SettingVerifyAccSchActivity verifyAccSchoolActivity;

	VerifyAccSchoolHandler(SettingVerifyAccSchActivity verifyAccSchoolActivity) {
		this.verifyAccSchoolActivity = verifyAccSchoolActivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.doSuccess:
			DialogUtils.dismissLoadingDialog();
			VerificationAccSchoolInfo info = (VerificationAccSchoolInfo) msg.obj;
			// When the result is null the case ends silently once the dialog is gone.
			if (info.result != null) {
				if (info.result.state) {
					Intent intent = new Intent(verifyAccSchoolActivity,
							SettingVerifyJoinActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString(AppConfig.organNameKey,
							info.result.organName);
					bundle.putString(AppConfig.inviteCodeParamKey, verifyAccSchoolActivity.invitationCode);
					intent.putExtras(bundle);
					verifyAccSchoolActivity.startActivity(intent);
					verifyAccSchoolActivity.overridePendingTransition(
							R.anim.in_from_right, R.anim.out_to_left);
				} else {
					// With a false state a toast appears only when error is null; if the response
					// carries an error object, nothing is shown here.
					if (info.error == null) {
						if (!info.result.state) {
							DialogUtils
									.showToast(
											verifyAccSchoolActivity,
											verifyAccSchoolActivity
													.getResources()
													.getString(
															R.string.Userverifyed));
						}

					}
				}

			}
			break;
		case R.id.doGetting:
			DialogUtils.showLoadingDialog(verifyAccSchoolActivity, R.string.verifynow);
			break;
		case R.id.BadOnline:
			DialogUtils.dismissLoadingDialog();
			DialogUtils
					.showToast(
							verifyAccSchoolActivity,
							verifyAccSchoolActivity.getResources().getString(R.string.verifyfail));
			break;
		case R.id.doError:
			DialogUtils.dismissLoadingDialog();
			// A null payload is skipped, so the user sees only the dismissed dialog.
			if (msg.obj != null) {
				((VerificationAccSchoolInfo) msg.obj)
						.processErrorCode(verifyAccSchoolActivity);
			}
			break;
		}
	}

}
