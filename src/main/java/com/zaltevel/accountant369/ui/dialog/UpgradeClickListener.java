package com.zaltevel.accountant369.ui.dialog;

import android.view.View;

/**
 * Buttons of AlertDialogFragmentUpgradeVersion: the left one (取消) closes the dialog, the forced
 * update button and the right one (确定更新) start the download.
 */
class UpgradeClickListener implements View.OnClickListener {

    private final AlertDialogFragmentUpgradeVersion owner;

    UpgradeClickListener(AlertDialogFragmentUpgradeVersion owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v == owner.leftLayout || v == owner.leftButton) {
            owner.dialog.dismiss();
        } else {
            owner.startDownload();
        }
    }
}
