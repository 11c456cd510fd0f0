package com.zaltevel.accountant369.ui.base;

import android.view.View;

/**
 * Title-bar back icon of a web page: same as the Back key (walks the page history first).
 */
class WebViewBackClickListener implements View.OnClickListener {
    final YsAbstractWebViewActivity activity;

    WebViewBackClickListener(YsAbstractWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
