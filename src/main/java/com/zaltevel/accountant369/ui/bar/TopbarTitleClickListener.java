package com.zaltevel.accountant369.ui.bar;

import android.view.View;

/**
 * A tap on the bar title opens its choice popup (when the bar has one) below the title.
 */
class TopbarTitleClickListener implements View.OnClickListener {

    final TopbarChoice topbar;

    TopbarTitleClickListener(TopbarChoice topbar) {
        this.topbar = topbar;
    }

    @Override
    public void onClick(View v) {
        if (topbar.popup != null) {
            topbar.popup.show(v);
        }
    }
}
