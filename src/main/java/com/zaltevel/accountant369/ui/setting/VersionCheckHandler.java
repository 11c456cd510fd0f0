/*
 * Handles the version check reply for the setting screen; after checkResult passes, the result
 * type picks one of three paths. The not-update path saves the current version and says the app is
 * up to date. The optional and mandatory paths copy the download URL, memo and version onto the
 * activity and open the update dialog for that type, or show the missing-link toast when the URL
 * is empty. Any other type also shows the missing-link toast.
 */
package com.zaltevel.accountant369.ui.setting;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.manager.ConstParam;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.VersionUpdataInfo;

/*package*/ class VersionCheckHandler extends Handler {
    final SettingActivity activity;

    VersionCheckHandler(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.doGetting:
                DialogUtils.showLoadingDialog(activity, R.string.loading);
                break;
            case R.id.doSuccess:
                DialogUtils.dismissProgressDialog();

                VersionUpdataInfo info = (VersionUpdataInfo) msg.obj;
                // A reply that fails checkResult only dismisses the dialog, with no toast here.
                if (info.checkResult()) {
                    // 1:已经是最新版本
                    if (info.result.type == ConstParam.VERSION_NOT_UPDATE) {
                        activity.lastVersion = info.result.currentVersion;
                        // The version is saved only when the server sent one.
                        if (activity.lastVersion != null) {
                            UserManager.getInstance(activity).saveLastVersion(activity.lastVersion);
                        }

                        DialogUtils.showToast(activity, activity.getResources().getString(R.string.Version_is_newset_version));
                    } else if (info.result.type == ConstParam.VERSION_OPTION_UPDATE) {
                        activity.downloadUrl = info.result.updateUrl;
                        activity.updateExplain = info.result.memo;
                        activity.lastVersion = info.result.currentVersion;
                        // Unlike the not-update branch, the optional branch saves the version
                        // without a null check.
                        UserManager.getInstance(activity).saveLastVersion(activity.lastVersion);

                        if (!TextUtils.isEmpty(activity.downloadUrl)) {
                            // The result type is passed so showUpdateDialog knows which branch
                            // opened it.
                            activity.showUpdateDialog(info.result.type);
                        } else {
                            DialogUtils.showToastRes(activity, R.string.downloadLink_Null);
                        }
                    } else if (info.result.type == ConstParam.VERSION_MUST_UPDATE) {
                        activity.downloadUrl = info.result.updateUrl;
                        activity.updateExplain = info.result.memo;
                        // The mandatory branch keeps the version on the activity but does not save
                        // it with UserManager.
                        activity.lastVersion = info.result.currentVersion;

                        if (!TextUtils.isEmpty(activity.downloadUrl)) {
                            activity.showUpdateDialog(info.result.type);
                        } else {
                            DialogUtils.showToastRes(activity, R.string.downloadLink_Null);
                        }
                    } else {
                        DialogUtils.showToastRes(activity, R.string.downloadLink_Null);
                    }
                }
                break;
            case R.id.doError:
                DialogUtils.dismissProgressDialog();

                // doError must carry an ErrorInfo.
                ErrorInfo errInfo = (ErrorInfo) msg.obj;
                errInfo.processErrorCode(activity);
                break;
        }
    }
}
