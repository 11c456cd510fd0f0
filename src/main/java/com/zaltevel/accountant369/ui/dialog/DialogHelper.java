package com.zaltevel.accountant369.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows the app's common dialogs.
 */
public class DialogHelper {

    /**
     * Message with a left and a right button; the clicks go to callback (may be null). tag names
     * the dialog for the caller's bookkeeping and may be null.
     */
    public static AlertDialog showConfirmDialog(Activity activity, CharSequence message, String leftText,
            String rightText, final ButtonCallback callback, String tag) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton(leftText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.onLeftClick();
                        }
                    }
                })
                .setPositiveButton(rightText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.onRightClick();
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
