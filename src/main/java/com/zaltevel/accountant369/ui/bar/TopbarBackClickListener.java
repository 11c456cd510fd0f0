/*
 * Finishes the activity given to the constructor when the bar's left button is tapped.
 */
package com.zaltevel.accountant369.ui.bar;

import android.app.Activity;
import android.view.View;

/**
 * The bar's left button closes the activity.
 */
class TopbarBackClickListener implements View.OnClickListener {

    final Activity activity;

    TopbarBackClickListener(TopbarChoice topbar, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
