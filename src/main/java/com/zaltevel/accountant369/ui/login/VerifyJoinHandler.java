/*
 * Handles the join request of SettingVerifyJoinActivity, and doGetting shows a loading dialog. On
 * doSuccess with a true result state it shows a join-success toast, sets the stored user type to
 * "s", opens MainActivity and then calls finishAll on ManageActivity. A false state shows a
 * verification-failure toast. doError passes a non-null ErrorInfo payload to processErrorCode.
 */
package com.zaltevel.accountant369.ui.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.StateInfo;

class VerifyJoinHandler extends Handler {
	final SettingVerifyJoinActivity verifyJoinActivity;

	VerifyJoinHandler(SettingVerifyJoinActivity verifyJoinActivity) {
		this.verifyJoinActivity = verifyJoinActivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.doSuccess:
			DialogUtils.dismissLoadingDialog();
			StateInfo like = (StateInfo) msg.obj;
			// A null payload or a null result falls through with nothing shown beyond the
			// dismissed dialog.
			if (like != null && like.result != null) {
				if (like.result.state) {
					DialogUtils.showToast(verifyJoinActivity, "加入校园成功！");
					Intent intent = new Intent(verifyJoinActivity,
							MainActivity.class);
					// The user type is set before MainActivity starts. Here finishAll is called
					// after startActivity, the reverse of the order in the registration handlers.
					UserManager.getInstance(verifyJoinActivity).setUserType("s");
					verifyJoinActivity.startActivity(intent);
					verifyJoinActivity.overridePendingTransition(
							R.anim.in_from_right, R.anim.out_to_left);
					ManageActivity.getInstance().finishAll();
				} else {
					DialogUtils.dismissLoadingDialog();
					DialogUtils
							.showToast(
									verifyJoinActivity,
									verifyJoinActivity
											.getResources()
											.getString(R.string.verifyfail));
				}
			}
			break;
		case R.id.doGetting:
			DialogUtils.showLoadingDialog(verifyJoinActivity, R.string.verifynow);
			break;
		case R.id.doError:
			DialogUtils.dismissLoadingDialog();
			if (msg.obj != null) {
				((ErrorInfo) msg.obj).processErrorCode(verifyJoinActivity);
			}
			break;
		}
	}

}
