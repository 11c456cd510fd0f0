/*
 * Handles the user-info reply for the main activity. Any error, data error or BadOnline message
 * sends the user to the login screen and finishes the main activity. A reply carrying a session id
 * has its token and profile fields saved through UserManager.
 */
package com.zaltevel.accountant369.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.login.LoginActivity;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.UserInfo;

class MainUserHandler extends Handler
{
	final MainActivity activity;

	MainUserHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what) {
			// Only doError dismisses the loading dialog and lets ErrorInfo process its code before
			// redirecting; doDataError and BadOnline redirect at once.
			case R.id.doError:
				DialogUtils.dismissLoadingDialog();
				((ErrorInfo) msg.obj).processErrorCode(activity);
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
				activity.finish();
				break;
			case R.id.doDataError:
			case R.id.BadOnline:
				Intent intent2 = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent2);
				activity.finish();
				break;
			case R.id.doSuccess:
				UserInfo userInfo = (UserInfo) msg.obj;
				activity.token = userInfo.result.sessionId;
				// A null session id saves nothing, so the token, nickname, avatar, user type and
				// organs in UserManager stay as they were, though activity.token is still
				// overwritten.
				if (activity.token != null) {
					UserManager.getInstance(activity).setToken(activity.token);
					UserManager.getInstance(activity).setNickname(
							userInfo.result.nickname);
					UserManager.getInstance(activity).setAvatar(
							userInfo.result.avatar);
					UserManager.getInstance(activity).setUserType(
							userInfo.result.userType);
					UserManager.getInstance(activity).saveOrgans(
							userInfo.result.organs);
				}
				break;
		}
	}
}
