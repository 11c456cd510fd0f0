/*
 * Accepts trimmed text that is non-empty and is either a mobile number or an email address by
 * DialogUtils' checks. The emptiness test runs first, so blank input is rejected without calling
 * either check.
 */
package com.zaltevel.accountant369.ui.manager;

import android.text.TextUtils;

import com.zaltevel.accountant369.framework.accutils.DialogUtils;

class UsernameValidator implements ButtonChangedManager.InputValidator {

    final ButtonChangedManager manager;

    UsernameValidator(ButtonChangedManager manager) {
        this.manager = manager;
    }

    @Override
    public Boolean validate(CharSequence s) {
        String stringUserName = s.toString().trim();
        return !TextUtils.isEmpty(stringUserName)
                && (DialogUtils.isMobileNumber(stringUserName) || DialogUtils
                .isEmail(stringUserName)) ? true : false;
    }
}
