/*
 * Runs the settings screen's version check from three messages: doGetting shows a loading dialog,
 * doSuccess closes it and chooses between a toast and the update dialog, and doError closes it and
 * lets the ErrorInfo handle its code. On success the server's current version is saved through
 * UserManager before any branch. For an update, the download link goes into UpdateDialog's static
 * field, and the title and message are set on the activity before showUpdateDialog is called with
 * the update type.
 */
package com.zaltevel.accountant369.ui.profile;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.manager.ConstParam;
import com.zaltevel.accountant369.ui.dialog.UpdateDialog;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.VersionUpdataInfo;

/**
 * Version check of the settings screen: type 1 is already the newest, 2 an optional and 3 a
 * forced update (shown in the update dialog when a download link came with it).
 */
class VersionCheckHandler extends Handler {

    final SettingStudentActivity activity;

    VersionCheckHandler(SettingStudentActivity activity) {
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
                // A reply that fails its own checkResult stops here with no toast or dialog; the
                // loading dialog has already been dismissed above.
                if (!info.checkResult()) {
                    break;
                }
                // This is saved even when no update follows, so the stored last version tracks
                // whatever the server reported.
                if (info.result.currentVersion != null) {
                    UserManager.getInstance(activity).saveLastVersion(info.result.currentVersion);
                }
                // Example: VERSION_OPTION_UPDATE with a non-empty updateUrl opens the dialog. An
                // update type with a null or empty link, or any type other than the three
                // constants, falls to the missing-link toast.
                if (info.result.type == ConstParam.VERSION_NOT_UPDATE) {
                    DialogUtils.showToast(activity, activity.getResources().getString(R.string.Version_is_newset_version));
                } else if ((info.result.type == ConstParam.VERSION_OPTION_UPDATE || info.result.type == ConstParam.VERSION_MUST_UPDATE)
                        && !TextUtils.isEmpty(info.result.updateUrl)) {
                    // This is a static field, so the link is shared by whatever UpdateDialog shows
                    // next; it is assigned before showUpdateDialog runs.
                    UpdateDialog.downloadUrl = info.result.updateUrl;
                    // The title and message are stored on the activity rather than passed as
                    // arguments, so they must be assigned before showUpdateDialog is called.
                    activity.dialogTitle = activity.getResources().getString(R.string.dialog_download_title);
                    activity.dialogMessage = info.result.memo;
                    activity.showUpdateDialog(info.result.type);
                } else {
                    DialogUtils.showToastRes(activity, R.string.downloadLink_Null);
                }
                break;
            case R.id.doError:
                DialogUtils.dismissProgressDialog();
                ((ErrorInfo) msg.obj).processErrorCode(activity);
                break;
        }
    }
}
