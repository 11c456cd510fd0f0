/*
 * Handles the cancel button of DateTimePickerDialog: it empties the target EditText instead of
 * leaving it unchanged, so cancelling also clears any date entered before.
 */
package com.zaltevel.accountant369.ui.common;

import android.content.DialogInterface;
import android.widget.EditText;

class ClearTextListener implements DialogInterface.OnClickListener {
    private final EditText editText;
    private final DateTimePickerDialog owner;

    ClearTextListener(DateTimePickerDialog owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 设置一个空字符串
        editText.setText("");
    }
}
