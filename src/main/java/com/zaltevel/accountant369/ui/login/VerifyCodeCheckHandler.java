/*
 * Receives the server's check of an entered verification code and calls goNextStep on the
 * verify-code activity when the reply reports the code valid; an invalid, empty or failed reply is
 * shown to the user instead.
 */
package com.zaltevel.accountant369.ui.login;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.StateInfo;

class VerifyCodeCheckHandler extends Handler {
	final BaseVerifyCodeActivity activity;

	VerifyCodeCheckHandler(BaseVerifyCodeActivity _activity) {
		activity = _activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case R.id.doSuccess:
			StateInfo stateinfo = (StateInfo) msg.obj;
			if (stateinfo == null || stateinfo.result == null
					|| !stateinfo.result.state) {
				// With a reply present, StateInfo shows its own error or the fallback message;
				// with none, the fallback is toasted directly.
				if (stateinfo != null) {
					stateinfo.processErrorCode(activity, "验证码输入不正确！");
				} else {
					Toast.makeText(activity, "验证码输入不正确！", Toast.LENGTH_SHORT).show();
				}
			} else {
				activity.goNextStep();
			}
			break;
		case R.id.doError:
			ErrorInfo err = (ErrorInfo) msg.obj;
			err.processErrorCode(activity);
			break;
		default:
			break;
		}
	}
};
