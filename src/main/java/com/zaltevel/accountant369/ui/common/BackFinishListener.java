/*
 * Click listener that hides the soft keyboard from the activity's focused window and then finishes
 * the activity. TitleBarHelper.showLeftText attaches it to the back button.
 */
package com.zaltevel.accountant369.ui.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

final class BackFinishListener implements OnClickListener {
    final Activity activity;

    BackFinishListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any exception here is swallowed, so finish below still runs. One example is the
        // NullPointerException thrown when getCurrentFocus returns null.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        } catch (Exception e) {
        }
        activity.finish();
    }

}
