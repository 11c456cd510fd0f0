/*
 * Keeps the signed-in user's data (token, account, password, nickname, avatar urls, organ, role,
 * ids and profile fields) in one private SharedPreferences file named by AppConfig.userInfoKey.
 * One shared instance is made on the first getInstance call and keeps that caller's application
 * context; later calls ignore their argument. Each setter writes with commit(), so the value is
 * stored when it returns, and each getter asks getSharedPreferences for the same file, so it sees
 * what the setters committed. clearUserData wipes the file but keeps the account.
 */
package com.zaltevel.accountant369.framework.accutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.UserInfo;

import java.util.List;

/**
 * Description: 获取用户的一些信息，例如用户的账号，密码
 */
public class UserManager {
    /**
     * Application context from the constructor; every read and write goes through it.
     */
    private Context context;
    /**
     * Built lazily by getInstance and then held in this static field.
     */
    private static UserManager instance = null;

    private UserManager(Context ctxt) {
        // Keeping the application context means the shared instance holds no reference to the
        // Activity or Service passed in.
        context = ctxt.getApplicationContext();
    }

    public static UserManager getInstance(Context ctxt) {
        if (instance == null) {
            instance = new UserManager(ctxt);
        }
        return instance;
    }

    private UserManager() {

    }

    public void setToken(String sessionId) {
        context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE).edit()
                .putString(AppConfig.sessionIdPrefKey, sessionId).commit();
    }

    public String getToken() {
        SharedPreferences pre = context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE);
        // Returns "" when no token is stored, whereas getAccount returns null for a missing
        // account.
        return pre.getString(AppConfig.sessionIdPrefKey, "");
    }

    public void clearUserData() {
        SharedPreferences db = context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE);
        // The account is read before the clear so it can be written back. If none was stored,
        // putString with null removes the key, leaving the file empty.
        String account = db.getString(AppConfig.accountPrefKey, null);
        SharedPreferences.Editor d = db.edit();
        // clear() drops every key, including token, password, organ and avatar values; the second
        // commit then restores only the account.
        d.clear().commit();
        d.putString(AppConfig.accountPrefKey, account).commit();
    }

    public void setAccount(String account) {
        context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE).edit()
                .putString(AppConfig.accountPrefKey, account).commit();

    }

    public String getAccount() {
        SharedPreferences pre = context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE);

        return pre.getString(AppConfig.accountPrefKey, null);
    }

    public void setNickname(String nickname) {
        context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE).edit()
                .putString(AppConfig.nicknameKey, nickname).commit();
    }

    public String getNickname() {
        SharedPreferences pre = context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE);

        return pre.getString(AppConfig.nicknameKey, null);
    }

    public void setPassword(String password) {
        context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE).edit()
                .putString(AppConfig.passwordPrefKey, password).commit();
    }

    public String getPassword() {
        SharedPreferences pre = context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE);
        return pre.getString(AppConfig.passwordPrefKey, null);
    }

    // 设置头像
    public void setAvatar(UserInfo.Avatar avatar) {
        SharedPreferences pre = context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE);
        // avatar and avatar.avatarMap must be non-null. A null avatarMap throws after the base url
        // is already committed, leaving the size keys unchanged.
        pre.edit().putString(AppConfig.avatarKey, avatar.url).commit();

        pre.edit().putString(AppConfig.avatarSourceKey, avatar.avatarMap.source).commit();
        pre.edit().putString(AppConfig.avatarSmallKey, avatar.avatarMap.small).commit();
        pre.edit().putString(AppConfig.avatarMiddleKey, avatar.avatarMap.middle).commit();
        pre.edit().putString(AppConfig.avatarBigKey, avatar.avatarMap.big).commit();
    }

    // 获取头像
    public String getAvatarByType(String type) {
        SharedPreferences pre = context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE);
        String avatarUrl = pre.getString(AppConfig.avatarKey, null);

        String avatarImg = "";
        // type is compared with the key names themselves; a null type throws NullPointerException.
        if (type.equals(AppConfig.avatarSourceKey)) { // 原图
            avatarImg = pre.getString(AppConfig.avatarSourceKey, null);
        } else if (type.equals(AppConfig.avatarSmallKey)) { // 小头像
            avatarImg = pre.getString(AppConfig.avatarSmallKey, null);
        } else if (type.equals(AppConfig.avatarMiddleKey)) { // 中头像
            avatarImg = pre.getString(AppConfig.avatarMiddleKey, null);
        } else if (type.equals(AppConfig.avatarBigKey)) { // 大头像
            avatarImg = pre.getString(AppConfig.avatarBigKey, null);
        }

        // Plain concatenation: a missing base url or size path appears as the text "null", and a
        // type matching none of the four keys adds "", giving just the base url.
        return avatarUrl + avatarImg;
    }

    // 设置学校
    public void setSchool(String school) {
        context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE).edit()
                .putString("school", school).commit();
    }

    // 获取学校
    public String getSchool() {
        SharedPreferences pre = context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE);
        return pre.getString("school", null);
    }

    // 设置角色
    public void setRole(String role) {
        context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE).edit()
                .putString(AppConfig.roleKey, role).commit();
    }

    // 获取角色
    public String getRole() {
        SharedPreferences pre = context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE);
        return pre.getString(AppConfig.roleKey, null);
    }

    public void saveDefaultOrgan(List<UserInfo.Organs> list) {
        if (list != null) {
            SharedPreferences sharePre = context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE);
            for (UserInfo.Organs organs : list) {
                // Only the first organ with isDefault equal to 1 is saved. If none is marked, or
                // the list is null, the earlier OrganId, OrganName and OrganType stay. These keys
                // differ in case from setSavedOrganId's "organId", so they are separate entries.
                if (organs != null && organs.isDefault == 1) {
                    Log.v("UserDb", "OrganId:" + organs.organId + " OrganName:" + organs.name);
                    sharePre.edit().putString("OrganId", organs.organId).commit();
                    sharePre.edit().putString("OrganName", organs.name).commit();
                    sharePre.edit().putString("OrganType", organs.type).commit();
                    break;
                }
            }
        }
    }

    public String getOrganId() {
        SharedPreferences sharePre = context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE);
        // OrganId, OrganName and OrganType read "" until saveDefaultOrgan finds a default organ.
        return sharePre.getString("OrganId", "");
    }

    public String getOrganName() {
        SharedPreferences sharePre = context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE);
        return sharePre.getString("OrganName", "");
    }

    public String getOrganType() {
        SharedPreferences sharePre = context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE);
        return sharePre.getString("OrganType", "");
    }

    /**
     * 设置用户id
     * */
    public void setUserId(long userId) {
        try {
            String id = Long.toString(userId);
            context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE).edit()
                    .putString("userId", id).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户id
     * */
    public long getUserId() {
        SharedPreferences sharePre = context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE);
        String id = sharePre.getString("userId", null);
        long userId = 0;
        try {
            // With no stored id, Long.valueOf(null) throws NumberFormatException. It is caught,
            // the stack trace is printed and 0 is returned.
            userId = Long.valueOf(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userId;
    }

    public void setStudentSortMode(int type) {
        try {
            context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE).edit()
                    .putInt(AppConfig.sortStyleKey, type).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getStudentSortMode() {
        SharedPreferences sharePre = context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE);
        // -1 means no sort mode has been stored.
        return sharePre.getInt(AppConfig.sortStyleKey, -1);
    }

    /**
     * 设置用户科目id
     * */
    public void setSubjectId(int subjectId) {
        try {
            context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE).edit()
                    .putInt("subjectId", subjectId).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户科目Id
     * */
    public int getSubjectId() {
        SharedPreferences sharePre = context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE);
        // 0 means no subject has been stored; getSubjectName passes this value on.
        return sharePre.getInt("subjectId", 0);
    }

    /**
     * 用户记住的organId
     * */
    public void setSavedOrganId(String organId) {
        try {
            context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE).edit()
                    .putString("organId", organId).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户记住的organId
     * */
    public String getSavedOrganId() {
        SharedPreferences sharePre = context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE);
        return sharePre.getString("organId", "");
    }

    // 手机号码
    public void setMobile(String mobile) {
        context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE).edit()
                .putString(AppConfig.mobileKey, mobile).commit();
    }

    /** 用户类型 "s"/"t" etc., kept as text under userTypeKey (read by getUserTypeText). */
    public void setUserType(String type) {
        context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE).edit()
                .putString(AppConfig.userTypeKey, type).commit();
    }

    // ---- used by the start, login and main screens

    /** A stored user value by its key (e.g. AppConfig.avatarMiddleKey), or null. */
    public String getString(String key) {
        // A missing key gives null here, while getPref gives "" for the same file.
        return context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE).getString(key, null);
    }

    /** A stored user value by its key; for an avatar size key (e.g. AppConfig.avatarMiddleKey) the full avatar url. */
    public String getUserInfo(String key) {
        // Any key beginning with AppConfig.avatarKey, including avatarKey itself, goes through
        // getAvatarByType once a base url is stored; for avatarKey itself no size matches, so the
        // base url alone comes back. Without a stored url the plain stored value is returned.
        if (key.startsWith(AppConfig.avatarKey) && getString(AppConfig.avatarKey) != null) {
            return getAvatarByType(key);
        }
        return getString(key);
    }

    /**
     * Keeps the default organ, and the role: "t" (teacher) when the user is a teacher (role id 3)
     * in any organ, else "s".
     */
    public void saveOrgans(List<UserInfo.Organs> organs) {
        saveDefaultOrgan(organs);
        // Starts as "s" and becomes "t" if any organ lists role id 3. The default organ is saved
        // first, and a null list stores "s".
        String role = "s";
        if (organs != null) {
            for (UserInfo.Organs organ : organs) {
                if (organ != null && organ.roleIds != null) {
                    for (int roleId : organ.roleIds) {
                        if (roleId == 3) {
                            role = "t";
                        }
                    }
                }
            }
        }
        context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE).edit()
                .putString(AppConfig.userRoleKey, role).commit();
    }

    /** "t" for a teacher, "s" for a student, null before the first login. */
    public String getUserRole() {
        return context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE)
                .getString(AppConfig.userRoleKey, null);
    }

    public void saveLastVersion(String version) {
        context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE).edit()
                .putString(AppConfig.appVersionPrefKey, version).commit();
    }

    /** 联系方式: 手机号码, 没有时为登录名. */
    public String getContact() {
        String mobile = context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE)
                .getString(AppConfig.mobileKey, null);
        // TextUtils.isEmpty covers both a missing and an empty mobile number, falling back to the
        // stored account, which may itself be null.
        return TextUtils.isEmpty(mobile) ? getAccount() : mobile;
    }

    // Names used by the bottom-bar screens (there called UserSession).

    private String getPref(String key) {
        return context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE).getString(key, "");
    }

    private void putPref(String key, String value) {
        context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE).edit()
                .putString(key, value).commit();
    }

    /** 所选证书id; 0 means none chosen yet. */
    public int getCertId() {
        return context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE).getInt("certId", 0);
    }

    public void setCertId(int certId) {
        context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE).edit()
                .putInt("certId", certId).commit();
    }

    /** 当前科目名称 */
    public String getSubjectName() {
        // BasicDataCache maps the stored subject id, 0 when none was set, to its name.
        return com.zaltevel.accountant369.ui.manager.BasicDataCache.getSubjectName(context, getSubjectId());
    }

    public String getPhone() {
        // Same key as getContact, but a missing number gives "" instead of the account.
        return getPref(AppConfig.mobileKey);
    }

    public String getSex() {
        return getPref("sex");
    }

    public void setSex(String sex) {
        putPref("sex", sex);
    }

    public String getBirthday() {
        return getPref("birthday");
    }

    public void setBirthday(String birthday) {
        putPref("birthday", birthday);
    }

    public String getWeixinId() {
        return getPref("weixinId");
    }

    public void setWeixinId(String weixinId) {
        putPref("weixinId", weixinId);
    }

    public String getQqId() {
        return getPref("qqId");
    }

    public void setQqId(String qqId) {
        putPref("qqId", qqId);
    }

    /** 用户类型 as text (what setUserType(String) stored), "" when none. */
    public String getUserTypeText() {
        return context.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE)
                .getString(AppConfig.userTypeKey, "");
    }
}
