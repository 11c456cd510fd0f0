/*
 * Handles the buttons of the main activity's update dialog; every button first dismisses
 * updateDialog. The download choices show a progress dialog and start UpdateService with the app
 * name resource and the activity's downloadUrl. The single-button form also finishes every
 * activity tracked by ManageActivity, while in the two-button form the left button only closes the
 * dialog.
 */
package com.zaltevel.accountant369.ui;

import android.content.Intent;
import android.view.View;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.ui.setting.UpdateService;

class MainUpdateDialogListener implements View.OnClickListener {
    final MainActivity activity;

    MainUpdateDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // In the single-button layout the service is started before finishAll, so the download
            // is already requested when the screens close.
            case R.id.ll_one_button:
                activity.updateDialog.dismiss();
                DialogUtils.showProgressDialogWithMessage(activity, activity.getResources()
                        .getString(R.string.download_progress));
                Intent pintent = new Intent(activity, UpdateService.class);
                pintent.putExtra("titleId", R.string.app_name);
                pintent.putExtra("downloadurl", activity.downloadUrl);
                activity.startService(pintent);
                ManageActivity.getInstance().finishAll();
                break;
            case R.id.ll_left:
            case R.id.tv_left:
                activity.updateDialog.dismiss();
                break;
            // The right button downloads but leaves the app's screens open.
            case R.id.ll_right:
            case R.id.tv_right:
                activity.updateDialog.dismiss();
                DialogUtils.showProgressDialogWithMessage(activity, activity.getResources()
                        .getString(R.string.download_progress));
                Intent cintent = new Intent(activity, UpdateService.class);
                cintent.putExtra("titleId", R.string.app_name);
                cintent.putExtra("downloadurl", activity.downloadUrl);
                activity.startService(cintent);
                break;
        }
    }
}
