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

    // ---- used by the bottom-bar pages

    /** A message with one 确定 button. */
    public static AlertDialog showTips(Activity activity, CharSequence message, String tag) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .create();
        dialog.show();
        return dialog;
    }

    /** A titled list of choices; the click (with the chosen index) goes to listener. */
    public static AlertDialog show(Activity activity, String title, String[] items,
            DialogInterface.OnClickListener listener, String tag) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items, listener)
                .create();
        dialog.show();
        return dialog;
    }

    /** A date picker; the chosen date goes to listener as yyyy-MM-dd. */
    public static void showDatePicker(Activity activity,
            final AlertDialogFragmentDateSelector.OnDateSelectedListener listener, String tag) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        new android.app.DatePickerDialog(activity, new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
                if (listener != null) {
                    listener.onDateSelected(String.format(java.util.Locale.US, "%d-%02d-%02d", year, month + 1, day));
                }
            }
        }, calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH),
                calendar.get(java.util.Calendar.DAY_OF_MONTH)).show();
    }
}
