/*
 * Shows a titled dialog listing the given strings and passes taps to the caller's listener.
 * configure must run before the dialog is created, because onCreateDialog builds the AlertDialog
 * from the title, items and listener it stores.
 */
package com.zaltevel.accountant369.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.common.YsDialogFragment;

public class AlertDialogFragmentSimpleList extends YsDialogFragment {
    
    public static AlertDialogFragmentSimpleList newInstance() {
        return new AlertDialogFragmentSimpleList();
    }
    
    protected String title;
    protected String[] items;
    protected DialogInterface.OnClickListener listener;
    protected Activity activity;
    
    protected Dialog dialog;
    
    public void configure(String title, String[] items, DialogInterface.OnClickListener listener) {
        this.title = title;
        this.items = items;
        this.listener = listener;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.YsAlertDialog);

        // With setItems, a tap on an entry calls listener with that entry's index in items and
        // closes the dialog.
        dialog = builder
                .setTitle(title)
                .setItems(items, listener)
                .create();
        return dialog;
    }
    
}
