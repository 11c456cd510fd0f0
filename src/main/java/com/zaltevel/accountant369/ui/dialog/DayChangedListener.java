/*
 * Copies each new value of the day NumberPicker into the selector's day field; unlike the year and
 * month listeners, it doesn't call refreshDayRange.
 */
package com.zaltevel.accountant369.ui.dialog;

import android.widget.NumberPicker;

/**
 * Keeps the selector's day in step with its picker.
 */
class DayChangedListener implements NumberPicker.OnValueChangeListener {

    final AlertDialogFragmentDateSelector selector;

    DayChangedListener(AlertDialogFragmentDateSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        selector.day = newVal;
    }
}
