/*
 * Click handler for the top bar's back image: it hides the soft keyboard if it can, then finishes
 * the activity.
 */
package com.zaltevel.accountant369.ui.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Self-defined listener 
 * for back button
 */
final class KeyboardHideBackListener implements View.OnClickListener {
    private final Activity activity;

    KeyboardHideBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // getCurrentFocus returns null when no view has focus; the catch absorbs the resulting
        // exception, so finish still runs.
        try {
            ((InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    activity.getCurrentFocus().getApplicationWindowToken(),
                    0);
        } catch (Exception e) {
            // ignore
        }
        activity.finish();
    }

}
