/*
 * Turns the login request's progress messages into UI steps for LoginActivity: a progress dialog
 * while the request runs, then either saving the returned user and moving to MainActivity, or
 * handing the error to ErrorInfo. Messages are handled on the thread of this handler's Looper, so
 * the dialog and activity calls run there.
 */
package com.zaltevel.accountant369.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.UserInfo;

class LoginHandler extends Handler {
	final LoginActivity activity;

	LoginHandler(LoginActivity _activity) {
		activity = _activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent intent = null;
		Bundle bundle = null;
		UserInfo userob = null;

		switch (msg.what) {
		case R.id.doGetting:
			DialogUtils.showProgressDialogWithResId(activity, R.string.loginInnow);
			break;
		case R.id.doSuccess:
			DialogUtils.dismissProgressDialog();

			userob = (UserInfo) msg.obj;
			// Goes on to the main screen whatever saveLoginInfo returns.
			activity.saveLoginInfo(userob);

			// 进入主页
			intent = new Intent(activity, MainActivity.class);
			bundle = new Bundle();
			// MainActivity receives user type 1 under userTypeKey, and the login activity is
			// finished so Back does not return to it.
			bundle.putInt(AppConfig.userTypeKey, 1);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.finish();
			break;
		case R.id.doError:
			DialogUtils.dismissProgressDialog();
			// A null or non-ErrorInfo payload throws inside this block and is only printed, so the
			// user sees just the dialog closing.
			try {
				ErrorInfo err = (ErrorInfo) msg.obj;
				err.processErrorCode(activity);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
};
