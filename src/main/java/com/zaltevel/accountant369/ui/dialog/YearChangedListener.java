/*
 * Stores each new value of the year NumberPicker in the selector's year field, then calls
 * refreshDayRange.
 */
package com.zaltevel.accountant369.ui.dialog;

import android.widget.NumberPicker;

/**
 * Keeps the selector's year in step with its picker.
 */
class YearChangedListener implements NumberPicker.OnValueChangeListener {

    final AlertDialogFragmentDateSelector selector;

    YearChangedListener(AlertDialogFragmentDateSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        selector.year = newVal;
        // Runs after the assignment, so the refresh sees the new year.
        selector.refreshDayRange();
    }
}
