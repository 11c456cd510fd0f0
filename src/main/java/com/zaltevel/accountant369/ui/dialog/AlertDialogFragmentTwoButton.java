/*
 * Shows a confirmation dialog with a message and two buttons whose labels and callback come from
 * configure, which must run before the dialog is created. onCreateDialog builds a ConfirmDialog
 * with the two-button layout and finds the message view and both buttons on it. It then attaches
 * one click listener per button, each built with this instance, and fills in the texts. Touching
 * outside closes the dialog.
 */
package com.zaltevel.accountant369.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.view.customview.ConfirmDialog;
import com.zaltevel.accountant369.ui.common.YsDialogFragment;

public class AlertDialogFragmentTwoButton extends YsDialogFragment {
    
    public static AlertDialogFragmentTwoButton newInstance() {
        return new AlertDialogFragmentTwoButton();
    }
    
    protected CharSequence message;
    protected String leftText;
    protected String rightText;
    /**
     * Not read by this class's own methods; the left and right click listener classes are built
     * with this instance.
     */
    protected ButtonCallback callback;
    
    protected TextView messageView;
    protected Button leftButton;
    protected Button rightButton;
    
    protected Dialog dialog;
    
    View.OnClickListener leftClickListener = new TwoButtonLeftClickListener(this);
    View.OnClickListener rightClickListener = new TwoButtonRightClickListener(this);
    
    public void configure(CharSequence message, String leftText, String rightText,
            ButtonCallback callback) {
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
        this.callback = callback;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new ConfirmDialog(getActivity(), R.layout.dialog_tip_box_two_button, R.style.Theme_dialog);
        
        // The views are looked up on the dialog itself, so ConfirmDialog must already hold the
        // two-button layout; a missing id would fail at setOnClickListener.
        messageView = (TextView) dialog.findViewById(R.id.tv_content);
        leftButton = (Button) dialog.findViewById(R.id.btn_left);
        rightButton = (Button) dialog.findViewById(R.id.btn_right);
        
        leftButton.setOnClickListener(leftClickListener);
        rightButton.setOnClickListener(rightClickListener);
        
        // Must run after the lookups, because it writes into those views; a null message or label
        // leaves that view empty.
        updateTexts();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
    
    private void updateTexts() {
        messageView.setText(message);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
    }
    
}
