/*
 * Keeps the logged-in user's session, credentials, profile, avatar paths, default organization and
 * id in one private SharedPreferences file named by AppConfig.userInfoKey. A lazily created single
 * instance holds the application context, and every getter and setter reopens that file and reads
 * or writes one or more keys, with each write committed synchronously. Callers get the instance
 * through getUserDb before any save or get, and clearUserInfo wipes the file but keeps the stored
 * account. Getters return null or an empty string when a key was never saved, and getUserId
 * returns 0.
 */
package com.zaltevel.accountant369.framework.accutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.UserInfo;

import java.util.List;

public class UserDb {
    /**
     * Application context, so the single instance does not keep an activity alive.
     */
    private Context mcontext;
    private static UserDb uDb;

    private UserDb(Context mContext) {
        mcontext = mContext.getApplicationContext();
    }

    /**
     * Creates the instance on the first call only; later calls ignore their argument and return
     * the same object bound to the first caller's application context.
     */
    public static UserDb getUserDb(Context mContext) {
        if (uDb == null) {
            uDb = new UserDb(mContext);
        }
        return uDb;
    }

    private UserDb() {

    }

    public void saveSessionId(String sessionid) {
        SharedPreferences UserInfo = mcontext.getSharedPreferences(
                AppConfig.userInfoKey, Context.MODE_PRIVATE);
        UserInfo.edit().putString(AppConfig.sessionIdPrefKey, sessionid).commit();
    }

    public String getSessionId() {
        SharedPreferences spf = mcontext.getSharedPreferences(AppConfig.userInfoKey,
                Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no session id has been saved or after
        // clearUserInfo.
        return spf.getString(AppConfig.sessionIdPrefKey, "");
    }

    public void clearUserInfo() {
        SharedPreferences clearInfo = mcontext.getSharedPreferences(
                AppConfig.userInfoKey, Context.MODE_PRIVATE);
        // The account is read before clearing so that it survives the wipe.
        String account = clearInfo.getString(AppConfig.accountPrefKey, null);
        SharedPreferences.Editor editor = clearInfo.edit();
        // Clear and commit first, then write the account back in a second commit; if no account
        // was stored, putting null removes that key, leaving the file empty.
        editor.clear().commit();
        editor.putString(AppConfig.accountPrefKey, account).commit();
    }

    public void saveUserAccount(String account) {
        SharedPreferences UserAccount = mcontext.getSharedPreferences(
                AppConfig.userInfoKey, Context.MODE_PRIVATE);
        UserAccount.edit().putString(AppConfig.accountPrefKey, account).commit();
    }

    public String getUserAccount() {
        SharedPreferences spfAccount = mcontext.getSharedPreferences(
                AppConfig.userInfoKey, Context.MODE_PRIVATE);
        // Returns null when no account is stored, unlike the empty default used for the session
        // id.
        return spfAccount.getString(AppConfig.accountPrefKey, null);
    }

    /**
     * Stores the string exactly as passed, in the same file as the account, so clearUserInfo
     * removes it.
     */
    public void saveUserPassword(String password) {
        SharedPreferences UserPassword = mcontext.getSharedPreferences(
                AppConfig.userInfoKey, Context.MODE_PRIVATE);
        UserPassword.edit().putString(AppConfig.passwordPrefKey, password).commit();
    }

    public String getUserPassword() {
        SharedPreferences spfPassword = mcontext.getSharedPreferences(
                AppConfig.userInfoKey, Context.MODE_PRIVATE);
        return spfPassword.getString(AppConfig.passwordPrefKey, null);
    }

    public void saveUserNickName(String nickname) {
        SharedPreferences nickNamePre = mcontext.getSharedPreferences(
                AppConfig.userInfoKey, Context.MODE_PRIVATE);
        nickNamePre.edit().putString(AppConfig.nicknameKey, nickname).commit();
    }

    public String getUserNickName() {
        SharedPreferences spfPassword = mcontext.getSharedPreferences(
                AppConfig.userInfoKey, Context.MODE_PRIVATE);
        return spfPassword.getString(AppConfig.nicknameKey, null);
    }

    /**
     * Stores the base URL and four size-specific parts under separate keys, each committed on its
     * own; avatar and its avatarMap must be non-null.
     */
    public void saveUserAvatar(UserInfo.Avatar avatar) {
        SharedPreferences avatarPre = mcontext.getSharedPreferences(
                AppConfig.userInfoKey, Context.MODE_PRIVATE);
        avatarPre.edit().putString(AppConfig.avatarKey, avatar.url).commit();
        avatarPre.edit().putString(AppConfig.avatarSourceKey, avatar.avatarMap.source)
                .commit();
        avatarPre.edit().putString(AppConfig.avatarSmallKey, avatar.avatarMap.small)
                .commit();
        avatarPre.edit().putString(AppConfig.avatarMiddleKey, avatar.avatarMap.middle)
                .commit();
        avatarPre.edit().putString(AppConfig.avatarBigKey, avatar.avatarMap.big)
                .commit();
    }

    /**
     * Builds an image address by appending the stored part for the requested size key to the
     * stored base; type must be non-null. For example, base "img/" and small part "s.png" give
     * "img/s.png" for avatarSmallKey. An unknown type returns only the base, and any missing value
     * counts as empty.
     */
    public String getUserAvatarImage(String type) {
        SharedPreferences spfPassword = mcontext.getSharedPreferences(
                AppConfig.userInfoKey, Context.MODE_PRIVATE);
        String url = spfPassword.getString(AppConfig.avatarKey, null);
        String pic = "";
        if (type.equals(AppConfig.avatarSourceKey)) {
            pic = spfPassword.getString(AppConfig.avatarSourceKey, null);
        } else if (type.equals(AppConfig.avatarSmallKey)) {
            pic = spfPassword.getString(AppConfig.avatarSmallKey, null);
        } else if (type.equals(AppConfig.avatarMiddleKey)) {
            pic = spfPassword.getString(AppConfig.avatarMiddleKey, null);
        } else if (type.equals(AppConfig.avatarBigKey)) {
            pic = spfPassword.getString(AppConfig.avatarBigKey, null);
        }
        return (url == null ? "" : url) + (pic == null ? "" : pic);
    }

    public void saveUserType(String userType) {
        SharedPreferences userTypeSh = mcontext.getSharedPreferences(
                AppConfig.userInfoKey, Context.MODE_PRIVATE);
        userTypeSh.edit().putString(AppConfig.userTypeKey, userType).commit();
    }

    /**
     * Returns null if never saved; clearUserInfo removes it along with the other keys.
     */
    public String getUserType() {
        SharedPreferences spfPassword = mcontext.getSharedPreferences(
                AppConfig.userInfoKey, Context.MODE_PRIVATE);
        return spfPassword.getString(AppConfig.userTypeKey, null);
    }

    /**
     * The app version shares the user file, so clearUserInfo also erases it.
     */
    public void saveAppVersion(String version) {
        SharedPreferences versionSP = mcontext.getSharedPreferences(
                AppConfig.userInfoKey, Context.MODE_PRIVATE);
        versionSP.edit().putString(AppConfig.appVersionKey, version).commit();
    }

    public String getAppVersion() {
        SharedPreferences spfVersion = mcontext.getSharedPreferences(
                AppConfig.userInfoKey, Context.MODE_PRIVATE);
        return spfVersion.getString(AppConfig.appVersionKey, null);
    }

    /**
     * Saves id, name and type of the first non-null organization whose isDefault is 1, then stops,
     * so later defaults are ignored. With a null list or no default entry, earlier saved values
     * stay unchanged.
     */
    public void saveUserDefaultOrgan(List<UserInfo.Organs> organs) {
        if (organs != null) {
            SharedPreferences sPreferences = mcontext.getSharedPreferences(
                    AppConfig.userInfoKey, Context.MODE_PRIVATE);
            for (UserInfo.Organs oInfo : organs) {
                if (oInfo!= null && oInfo.isDefault == 1) {
                    Log.v("UserDb", "OrganId:" + oInfo.organId + " OrganName:" + oInfo.name);
                    sPreferences.edit().putString("OrganId", oInfo.organId)
                            .commit();
                    sPreferences.edit().putString("OrganName", oInfo.name)
                            .commit();
                    sPreferences.edit().putString("OrganType", oInfo.type)
                            .commit();
                    return;
                }
            }
        }
    }

    /**
     * Returns an empty string when no default organization has been saved.
     */
    public String getUserDefaultOrganId() {
        String organId = mcontext.getSharedPreferences(AppConfig.userInfoKey,
                Context.MODE_PRIVATE).getString("OrganId", "");
        return organId;
    }

    public String getUserDefaultOrganName() {
        String organName = mcontext.getSharedPreferences(AppConfig.userInfoKey,
                Context.MODE_PRIVATE).getString("OrganName", "");
        return organName;
    }

    public String getUserDefaultOrganType() {
        String organName = mcontext.getSharedPreferences(AppConfig.userInfoKey,
                Context.MODE_PRIVATE).getString("OrganType", "");
        return organName;
    }

    /**
     * The id is stored as its decimal string, e.g. 42 becomes "42", and getUserId parses it back.
     */
    public void saveUserId(long userId){
        try {
            String userIdString = Long.toString(userId);
            SharedPreferences sPreferences = mcontext.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE);
            sPreferences.edit().putString("userId", userIdString).commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A missing or non-numeric entry makes Long.valueOf throw; the exception is caught and 0 is
     * returned, so 0 stands for no stored id.
     */
    public long getUserId(){
        String userIdString = mcontext.getSharedPreferences(AppConfig.userInfoKey, Context.MODE_PRIVATE).getString("userId", null);
        long userId = 0;
        try{
            userId = Long.valueOf(userIdString);
        }catch (Exception e){
            e.printStackTrace();
        }
        return userId;
    }
}
