/*
 * Finishes registration after the code step on LoginRegistercodeActivity. doGetting shows a
 * registering dialog. doSuccess saves the returned UserInfo through DataManager under the
 * activity's phone number; if saving works it shows a bound-successfully toast, calls finishAll on
 * ManageActivity and opens MainActivity. A failed save shows a registration-failure toast, and
 * doError hands the ErrorInfo to its own processErrorCode.
 */
package com.zaltevel.accountant369.ui.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.manager.DataManager;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.UserInfo;

class RegisterCodeHandler extends Handler {
	final LoginRegistercodeActivity registerCodeActivity;

	RegisterCodeHandler(LoginRegistercodeActivity registerCodeActivity) {
		this.registerCodeActivity = registerCodeActivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.doSuccess:
			DialogUtils.dismissLoadingDialog();
			UserInfo userInfo = (UserInfo) msg.obj;
			DataManager manager = DataManager.getInstance(registerCodeActivity);
			// Whether the local save succeeds, not a result state in the response, decides which
			// branch runs. The third argument is passed as null.
			if (manager.saveUserInfo(userInfo, registerCodeActivity.phoneNumber, null)) {
				DialogUtils.showToast(registerCodeActivity, "绑定成功！");
				ManageActivity.getInstance().finishAll();
				Intent intent = new Intent(registerCodeActivity, MainActivity.class);
				registerCodeActivity.startActivity(intent);
				registerCodeActivity.overridePendingTransition(
						R.anim.in_from_right, R.anim.out_to_left);
			} else {
				DialogUtils.showToast(registerCodeActivity, registerCodeActivity
						.getResources().getString(R.string.GetRegisterFail));
			}
			break;
		case R.id.doGetting:
			DialogUtils.showLoadingDialog(registerCodeActivity, R.string.registering);
			break;

		case R.id.doError:
			DialogUtils.dismissLoadingDialog();
			// There is no try here, so msg.obj must be a non-null ErrorInfo.
			ErrorInfo errorInfo = (ErrorInfo) msg.obj;
			errorInfo.processErrorCode(registerCodeActivity);
			break;
		}
	}

}
