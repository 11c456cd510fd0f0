package com.zaltevel.accountant369.ui.common;

import android.content.DialogInterface;
import android.widget.EditText;

class ApplyDateListener implements DialogInterface.OnClickListener {
    private final EditText editText;
    private final DateTimePickerDialog owner;

    ApplyDateListener(DateTimePickerDialog owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Writes the text last built by onDateChanged. show builds it once before the dialog can
        // be used.
        editText.setText(owner.dateText);
    }
}
