/*
 * Accepts text that still has characters after surrounding whitespace is trimmed, so "  " is
 * rejected and " a " is accepted.
 */
package com.zaltevel.accountant369.ui.manager;

import android.text.TextUtils;

class NonEmptyValidator implements ButtonChangedManager.InputValidator {

    final ButtonChangedManager manager;

    NonEmptyValidator(ButtonChangedManager manager) {
        this.manager = manager;
    }

    @Override
    public Boolean validate(CharSequence s) {
        String stringUserName = s.toString().trim();
        return !TextUtils.isEmpty(stringUserName) ? true : false;
    }
}
