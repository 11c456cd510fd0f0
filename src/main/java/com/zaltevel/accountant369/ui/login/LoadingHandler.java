package com.zaltevel.accountant369.ui.login;

import android.view.View;

/**
 * 取消 in the title bar closes the registration screen.
 */
class LoadingHandler implements View.OnClickListener {

    final RegisterActivity activity;

    LoadingHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
