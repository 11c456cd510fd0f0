/*
 * Cancels the dialog it was given and then finishes the feedback activity when the clicked view
 * fires.
 */
package com.zaltevel.accountant369.ui.setting;

import android.app.AlertDialog;
import android.view.View;

/*package*/ class FeedBackDialogClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final SettingFeedBackActivity activity;

    /*package*/ FeedBackDialogClickListener(SettingFeedBackActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        activity.finish();
    }
}
