/*
 * Handles the buttons of the setting screen's update dialog. The left button only closes it. The
 * right button and the single button close it, show a download toast and start UpdateService with
 * the app name id and the activity's download URL. The single button also calls
 * ManageActivity.finishAll after starting the service.
 */
package com.zaltevel.accountant369.ui.setting;

import android.content.Intent;
import android.view.View;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;

/*package*/ class UpdateDialogClickListener implements View.OnClickListener {
    final SettingActivity activity;

    /*package*/ UpdateDialogClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The layout and its text view map to the same action, so either can be tapped.
            case R.id.ll_left:
            case R.id.tv_left:
                activity.updateDialog.dismiss();
                break;
            case R.id.ll_right:
            case R.id.tv_right:
                activity.updateDialog.dismiss();
                DialogUtils.showToast(activity, activity.getResources().getString(R.string.download_progress));

                Intent in = new Intent(activity, UpdateService.class);
                // The extra names are plain strings and must match the names UpdateService reads.
                in.putExtra("titleId", R.string.app_name);
                in.putExtra("downloadurl", activity.downloadUrl);
                activity.startService(in);
                break;
            case R.id.ll_one_button:
                activity.updateDialog.dismiss();
                DialogUtils.showToast(activity, activity.getResources().getString(R.string.download_progress));

                Intent intent = new Intent(activity, UpdateService.class);
                intent.putExtra("titleId", R.string.app_name);
                intent.putExtra("downloadurl", activity.downloadUrl);
                activity.startService(intent);
                ManageActivity.getInstance().finishAll();
                break;
            default:
                break;
        }
    }
}
