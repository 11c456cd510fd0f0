/*
 * Handles login request messages for LoginActivity like LoginHandler, but enters MainActivity only
 * when saveLoginInfo accepts the returned user. When it refuses, the user is sent to
 * LoginRegisterActivity with type "w" and the openId and accessToken from the reply, and the login
 * activity stays open underneath.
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

class LoginRegisterHandler extends Handler {
	final LoginActivity activity;

	LoginRegisterHandler(LoginActivity _activity) {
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

			// A false result leads to registration; the break inside skips the main-screen launch
			// and leaves the activity unfinished.
			if(!activity.saveLoginInfo(userob)) {
				intent = new Intent(activity, LoginRegisterActivity.class);
				// These keys match the ones LoginRegisterPasswordActivity reads, where type "w"
				// selects binding the tokens instead of plain mobile registration.
				intent.putExtra(AppConfig.typeParamKey, "w");
				intent.putExtra("openId", userob.result.openId);
				intent.putExtra("accessToken", userob.result.accessToken);
				activity.startActivity(intent);
				break;
			}

			// 进入主页
			intent = new Intent(activity, MainActivity.class);
			bundle = new Bundle();
			bundle.putInt(AppConfig.userTypeKey, 1);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.finish();
			break;
		case R.id.doError:
			DialogUtils.dismissProgressDialog();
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
