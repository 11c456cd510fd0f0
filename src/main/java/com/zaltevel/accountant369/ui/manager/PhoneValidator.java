/*
 * Trims surrounding whitespace, then leaves the decision to DialogUtils.isMobileNumber, so a
 * number typed with leading or trailing spaces is judged without them.
 */
package com.zaltevel.accountant369.ui.manager;

import com.zaltevel.accountant369.framework.accutils.DialogUtils;

class PhoneValidator implements ButtonChangedManager.InputValidator {
    final ButtonChangedManager manager;

    PhoneValidator(ButtonChangedManager manager) {
        this.manager = manager;
    }

    @Override
    public Boolean validate(CharSequence s) {
        String stringUserName = s.toString().trim();
        return DialogUtils.isMobileNumber(stringUserName);
    }
}
