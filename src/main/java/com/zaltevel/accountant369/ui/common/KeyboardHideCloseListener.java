/*
 * Click handler for the top bar's close icon: it hides the soft keyboard if possible, then
 * finishes the activity.
 */
package com.zaltevel.accountant369.ui.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 
 * 自定义 [关闭] 按钮监听
 * 
 */
final class KeyboardHideCloseListener implements View.OnClickListener {

    private final Activity activity;

    KeyboardHideCloseListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any failure while hiding the keyboard, such as having no focused view, is swallowed, so
        // the activity is finished either way.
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
