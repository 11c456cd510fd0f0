package com.zaltevel.accountant369.ui.op;

import android.view.View;

/**
 * Title-bar back icon of a message page: goes to the main screen, like the Back key.
 */
class CallWebViewBackListener implements View.OnClickListener {
    final CallWebViewActivity activity;

    CallWebViewBackListener(CallWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.returnToMain();
    }
}
