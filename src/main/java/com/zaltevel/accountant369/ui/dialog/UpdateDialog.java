package com.zaltevel.accountant369.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.ui.setting.UpdateService;

import dialog.UpgradeDialog;

/**
 * New-version dialog of the bottom-bar settings screen (built on dialog.UpgradeDialog): type 2 offers the
 * update, type 3 forces it. The download link is the one the version check stored in downloadUrl.
 */
public class UpdateDialog {

    /** Download link of the last version check that found a new version. */
    public static String downloadUrl;

    private static Dialog dialog;

    public static void show(final Activity activity, int type, String title, String message) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                dialog.dismiss();
                if (id == R.id.ll_left || id == R.id.tv_left) {
                    return;
                }
                DialogUtils.showToast(activity, activity.getResources().getString(R.string.download_progress));
                Intent intent = new Intent(activity, UpdateService.class);
                intent.putExtra("titleId", R.string.app_name);
                intent.putExtra("downloadurl", downloadUrl);
                activity.startService(intent);
                if (id == R.id.ll_one_button) {
                    ManageActivity.getInstance().finishAll();
                }
            }
        };
        dialog = new UpgradeDialog().show(activity, type, R.string.dialog_download_title, message, 0, 0,
                R.string.dialog_notupdate_txt, R.string.dialog_update_txt, listener);
        if (title != null) {
            ((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText(title);
        }
    }
}
