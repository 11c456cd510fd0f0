/*
 * Handles the version-check reply for the main activity, sorting a reply that passes checkResult
 * by its type. No update records the current version, and an optional update saves the version and
 * offers the dialog. A required update offers the dialog without saving the version, and any other
 * type shows the missing-link toast. The download URL and release memo stay on the activity for
 * showUpdateDialog and the dialog listener.
 */
package com.zaltevel.accountant369.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.manager.ConstParam;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.VersionUpdataInfo;

class MainVersionHandler extends Handler
{
	final MainActivity activity;

	MainVersionHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what) {
			case R.id.doError:
				DialogUtils.dismissLoadingDialog();
				((ErrorInfo) msg.obj).processErrorCode(activity);
				break;
			case R.id.doSuccess:
				VersionUpdataInfo versionInfo = (VersionUpdataInfo) msg.obj;
				// A reply that fails checkResult is dropped without any message.
				if (versionInfo.checkResult()) {
					// A null currentVersion is not saved here, while the optional branch saves
					// without that check.
					if (versionInfo.result.type == ConstParam.VERSION_NOT_UPDATE) {
						activity.lastVersion = versionInfo.result.currentVersion;
						if (activity.lastVersion != null)
							UserManager.getInstance(activity).saveLastVersion(
									activity.lastVersion);
					} else if (versionInfo.result.type == ConstParam.VERSION_OPTION_UPDATE) {
						activity.downloadUrl = versionInfo.result.updateUrl;
						activity.updateContent = versionInfo.result.memo;
						activity.lastVersion = versionInfo.result.currentVersion;
						UserManager.getInstance(activity).saveLastVersion(
								activity.lastVersion);
						if (!TextUtils.isEmpty(activity.downloadUrl))
							activity.showUpdateDialog(versionInfo.result.type);
						else
							DialogUtils.showToastRes(activity,
									R.string.downloadLink_Null);
					} else if (versionInfo.result.type == ConstParam.VERSION_MUST_UPDATE) {
						// Unlike the optional branch, lastVersion is not saved through UserManager
						// here.
						activity.downloadUrl = versionInfo.result.updateUrl;
						activity.updateContent = versionInfo.result.memo;
						activity.lastVersion = versionInfo.result.currentVersion;
						if (!TextUtils.isEmpty(activity.downloadUrl))
							activity.showUpdateDialog(versionInfo.result.type);
						else
							DialogUtils.showToastRes(activity,
									R.string.downloadLink_Null);
					} else {
						DialogUtils.showToastRes(activity,
								R.string.downloadLink_Null);
					}
				}
				break;
		}
	}
}
