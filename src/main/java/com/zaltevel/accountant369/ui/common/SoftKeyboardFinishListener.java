/*
 * Click listener that hides the soft keyboard for the currently focused window and then finishes
 * the activity. TitleBarHelper.showBackButton(Activity) binds it to the back button.
 */
package com.zaltevel.accountant369.ui.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

final class SoftKeyboardFinishListener implements OnClickListener {
    final Activity activity;

    SoftKeyboardFinishListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // getCurrentFocus returns null when no view has focus. The resulting exception is caught,
        // so the activity still finishes below.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        } catch (Exception e) {
        }
        activity.finish();
    }

}
