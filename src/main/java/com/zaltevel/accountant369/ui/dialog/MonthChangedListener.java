/*
 * Stores each new value of the month NumberPicker in the selector's month field, then calls
 * refreshDayRange.
 */
package com.zaltevel.accountant369.ui.dialog;

import android.widget.NumberPicker;

/**
 * Keeps the selector's month in step with its picker.
 */
class MonthChangedListener implements NumberPicker.OnValueChangeListener {

    final AlertDialogFragmentDateSelector selector;

    MonthChangedListener(AlertDialogFragmentDateSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        selector.month = newVal;
        // Runs after the assignment, so the refresh sees the new month.
        selector.refreshDayRange();
    }
}
