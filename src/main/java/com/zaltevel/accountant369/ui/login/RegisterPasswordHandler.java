/*
 * Completes registration from LoginRegisterPasswordActivity, and doGetting shows a registering
 * dialog. doSuccess lets the activity save the returned UserInfo. If that works it shows a success
 * toast, calls finishAll on ManageActivity and opens MainActivity; otherwise it shows a
 * registration-failure toast. doError passes the ErrorInfo payload to its processErrorCode.
 */
package com.zaltevel.accountant369.ui.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.UserInfo;

class RegisterPasswordHandler extends Handler {
	final LoginRegisterPasswordActivity registerPasswordActivity;

	RegisterPasswordHandler(LoginRegisterPasswordActivity registerPasswordActivity) {
		this.registerPasswordActivity = registerPasswordActivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.doSuccess:
			DialogUtils.dismissLoadingDialog();
			UserInfo userInfo = (UserInfo) msg.obj;
			if (registerPasswordActivity.saveLoginInfo(userInfo)) {
				// A registerType of "w" in either case, such as "W", selects the register-and-bind
				// toast. Any other value, null included, gets the plain registration toast.
				if ("w".equalsIgnoreCase(registerPasswordActivity.registerType)) {
					DialogUtils.showToast(registerPasswordActivity, "注册并绑定成功！");
				} else {
					DialogUtils.showToast(registerPasswordActivity, "注册成功！");
				}
				ManageActivity.getInstance().finishAll();
				Intent intent = new Intent(registerPasswordActivity, MainActivity.class);
				registerPasswordActivity.startActivity(intent);
				registerPasswordActivity.overridePendingTransition(
						R.anim.in_from_right, R.anim.out_to_left);
			} else {
				DialogUtils.showToast(registerPasswordActivity, registerPasswordActivity
						.getResources().getString(R.string.GetRegisterFail));
			}
			break;
		case R.id.doGetting:
			DialogUtils.showLoadingDialog(registerPasswordActivity, R.string.registering);
			break;
		case R.id.doError:
			DialogUtils.dismissLoadingDialog();
			// There is no try here, so msg.obj must be a non-null ErrorInfo.
			ErrorInfo errorInfo = (ErrorInfo) msg.obj;
			errorInfo.processErrorCode(registerPasswordActivity);
			break;
		}
	}

}
