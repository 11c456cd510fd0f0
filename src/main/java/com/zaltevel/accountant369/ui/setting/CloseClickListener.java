/*
 * Closes the web view screen it was built with whenever the view it is attached to is clicked.
 */
package com.zaltevel.accountant369.ui.setting;

import android.view.View;

/*package*/ class CloseClickListener implements View.OnClickListener {
    final UIWebViewUsActivity activity;

    /*package*/ CloseClickListener(UIWebViewUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
