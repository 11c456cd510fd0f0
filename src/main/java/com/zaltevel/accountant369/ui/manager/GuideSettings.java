package com.zaltevel.accountant369.ui.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.MyApplication;

/**
 * Local flags of the bottom-bar pages (guide pages read/closed, the practice float per subject)
 * and the current study card of each user (its expiry time and level).
 */
public class GuideSettings {

    private static final String PREFS = "guide_settings";

    private final SharedPreferences prefs;

    public GuideSettings() {
        this(MyApplication.getContext());
    }

    public GuideSettings(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 首页引导已读 */
    public boolean isGuideRead() {
        return prefs.getBoolean("guideRead", false);
    }

    public void setGuideRead(boolean read) {
        prefs.edit().putBoolean("guideRead", read).commit();
    }

    /** "我的" 页引导已关闭 */
    public boolean isGuideClosed() {
        return prefs.getBoolean("guideClosed", false);
    }

    public void setGuideClosed(boolean closed) {
        prefs.edit().putBoolean("guideClosed", closed).commit();
    }

    /** 首页练习浮层 hidden for this subject */
    public boolean isFloatHidden(int subjectId) {
        return prefs.getBoolean("floatHidden_" + subjectId, false);
    }

    /** 学习卡到期时间 (ms) of the user, 0 when none. */
    public long getExpireTime(int userId) {
        return prefs.getLong("expireTime_" + userId, 0);
    }

    /** 学习卡等级 of the user, 0 when none. */
    public int getGuideState(int userId) {
        return prefs.getInt("cardLevel_" + userId, 0);
    }
}
