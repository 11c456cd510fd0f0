package com.zaltevel.accountant369.ui.login;

/**
 * Reply to registering (or open sign-in) with the new password: as after RegisterActivity's open
 * sign-in, the session is saved under the phone number, then the main screen opens, or the
 * certificate choice when none is chosen yet.
 */
class PasswordResultHandler extends JobSyncTask {

    PasswordResultHandler(RegisterOrBindPasswordActivity activity) {
        // readIntentParams runs before initHandler, so the phone is already read.
        super(activity, activity.phone);
    }
}
