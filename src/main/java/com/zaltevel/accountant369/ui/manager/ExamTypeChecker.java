package com.zaltevel.accountant369.ui.manager;

import com.MyApplication;
import com.zaltevel.accountant369.framework.accutils.UserManager;

/**
 * Feature gates of the study card: the VIP practice (weak points, simulation exam, level-1
 * papers, VIP chapters) needs a study card that has not expired yet.
 */
public class ExamTypeChecker {

    /** Whether this user's study card is still valid. */
    public static boolean isUnlocked(int userId) {
        return new GuideSettings().getExpireTime(userId) > System.currentTimeMillis();
    }

    /** Whether the current user's study card is still valid. */
    public static boolean isAllowed() {
        return isUnlocked((int) UserManager.getInstance(MyApplication.getContext()).getUserId());
    }
}
