/*
 * Handles the right button of an AlertDialogFragmentTwoButton: the owner's dialog is dismissed if
 * it exists, then onRightClick runs if a callback is set. Either may be null.
 */
package com.zaltevel.accountant369.ui.dialog;

import android.view.View;

/**
 * Right button of AlertDialogFragmentTwoButton: closes the dialog and reports the click.
 */
class TwoButtonRightClickListener implements View.OnClickListener {

    private final AlertDialogFragmentTwoButton owner;

    TwoButtonRightClickListener(AlertDialogFragmentTwoButton owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
        if (owner.callback != null) {
            owner.callback.onRightClick();
        }
    }
}
