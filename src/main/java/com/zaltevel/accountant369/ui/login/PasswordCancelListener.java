package com.zaltevel.accountant369.ui.login;

import android.view.View;

/**
 * 取消 in the title bar closes the set-password screen.
 */
class PasswordCancelListener implements View.OnClickListener {

    final RegisterOrBindPasswordActivity activity;

    PasswordCancelListener(RegisterOrBindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
