package com.zaltevel.accountant369.framework.accutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zaltevel.accountant369.ui.manager.Def;
import com.zaltevel.accountant369.ui.model.UserInfo;

import java.util.List;

public class UserDb {
    private Context mcontext;
    private static UserDb uDb;

    private UserDb(Context mContext) {
        mcontext = mContext.getApplicationContext();
    }

    public static UserDb getUserDb(Context mContext) {
        if (uDb == null) {
            uDb = new UserDb(mContext);
        }
        return uDb;
    }

    private UserDb() {

    }

    public void saveUserInfo(String sessionid) {
        SharedPreferences UserInfo = mcontext.getSharedPreferences(
                Def.USERS_INFO, Context.MODE_PRIVATE);
        UserInfo.edit().putString(Def.SESSION_ID, sessionid).commit();
    }

    public String getUserInfo() {
        SharedPreferences spf = mcontext.getSharedPreferences(Def.USERS_INFO,
                Context.MODE_PRIVATE);
        String sessionId = spf.getString(Def.SESSION_ID, "");
        return sessionId;
    }

    public void clearUserInfo() {
        SharedPreferences clearInfo = mcontext.getSharedPreferences(
                Def.USERS_INFO, Context.MODE_PRIVATE);
        String account = clearInfo.getString(Def.USERACCOUNT, null);
        SharedPreferences.Editor editor = clearInfo.edit();
        editor.clear().commit();
        editor.putString(Def.USERACCOUNT, account).commit();
    }

    public void saveUserAccount(String account) {
        SharedPreferences UserAccount = mcontext.getSharedPreferences(
                Def.USERS_INFO, Context.MODE_PRIVATE);
        UserAccount.edit().putString(Def.USERACCOUNT, account).commit();
    }

    public String getUserAccount() {
        SharedPreferences spfAccount = mcontext.getSharedPreferences(
                Def.USERS_INFO, Context.MODE_PRIVATE);
        String account = spfAccount.getString(Def.USERACCOUNT, null);
        return account;
    }

    public void saveUserPassword(String password) {
        SharedPreferences UserPassword = mcontext.getSharedPreferences(
                Def.USERS_INFO, Context.MODE_PRIVATE);
        UserPassword.edit().putString(Def.USERPASSWORD, password).commit();
    }

    public String getUserPassword() {
        SharedPreferences spfPassword = mcontext.getSharedPreferences(
                Def.USERS_INFO, Context.MODE_PRIVATE);
        String password = spfPassword.getString(Def.USERPASSWORD, null);
        return password;
    }

    public void saveUserNickName(String nickname) {
        SharedPreferences nickNamePre = mcontext.getSharedPreferences(
                Def.USERS_INFO, Context.MODE_PRIVATE);
        nickNamePre.edit().putString(Def.NICKNAME, nickname).commit();
    }

    public String getUserNickName() {
        SharedPreferences spfPassword = mcontext.getSharedPreferences(
                Def.USERS_INFO, Context.MODE_PRIVATE);
        String nickname = spfPassword.getString(Def.NICKNAME, null);
        return nickname;
    }

    public void saveUserAvatar(UserInfo.Avatar avatar) {
        SharedPreferences avatarPre = mcontext.getSharedPreferences(
                Def.USERS_INFO, Context.MODE_PRIVATE);
        avatarPre.edit().putString(Def.AVATAR, avatar.url).commit();
        avatarPre.edit().putString(Def.AVATAR_SOURCE, avatar.avatarMap.source)
                .commit();
        avatarPre.edit().putString(Def.AVATAR_SMALL, avatar.avatarMap.small)
                .commit();
        avatarPre.edit().putString(Def.AVATAR_MIDDLE, avatar.avatarMap.middle)
                .commit();
        avatarPre.edit().putString(Def.AVATAR_BIG, avatar.avatarMap.big)
                .commit();
    }

    public String getUserAvatarImage(String type) {
        SharedPreferences spfPassword = mcontext.getSharedPreferences(
                Def.USERS_INFO, Context.MODE_PRIVATE);
        String url = spfPassword.getString(Def.AVATAR, null);
        String pic = "";
        if (type.equals(Def.AVATAR_SOURCE)) {
            pic = spfPassword.getString(Def.AVATAR_SOURCE, null);
        } else if (type.equals(Def.AVATAR_SMALL)) {
            pic = spfPassword.getString(Def.AVATAR_SMALL, null);
        } else if (type.equals(Def.AVATAR_MIDDLE)) {
            pic = spfPassword.getString(Def.AVATAR_MIDDLE, null);
        } else if (type.equals(Def.AVATAR_BIG)) {
            pic = spfPassword.getString(Def.AVATAR_BIG, null);
        }
        return url + pic;
    }

    public void saveUserType(String userType) {
        SharedPreferences userTypeSh = mcontext.getSharedPreferences(
                Def.USERS_INFO, Context.MODE_PRIVATE);
        userTypeSh.edit().putString(Def.USERTYPE, userType).commit();
    }

    public String getUserType() {
        SharedPreferences spfPassword = mcontext.getSharedPreferences(
                Def.USERS_INFO, Context.MODE_PRIVATE);
        String userType = spfPassword.getString(Def.USERTYPE, null);
        return userType;
    }

    public void saveAppVersion(String version) {
        SharedPreferences versionSP = mcontext.getSharedPreferences(
                Def.USERS_INFO, Context.MODE_PRIVATE);
        versionSP.edit().putString(Def.APPVERSION, version).commit();
    }

    public String getAppVersion() {
        SharedPreferences spfVersion = mcontext.getSharedPreferences(
                Def.USERS_INFO, Context.MODE_PRIVATE);
        String version = spfVersion.getString(Def.APPVERSION, null);
        return version;
    }

    public void saveUserDefaultOrgan(List<UserInfo.Organs> organs) {
        if (organs != null) {
            SharedPreferences sPreferences = mcontext.getSharedPreferences(
                    Def.USERS_INFO, Context.MODE_PRIVATE);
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

    public String getUserDefaultOrganId() {
        String organId = mcontext.getSharedPreferences(Def.USERS_INFO,
                Context.MODE_PRIVATE).getString("OrganId", "");
        return organId;
    }

    public String getUserDefaultOrganName() {
        String organName = mcontext.getSharedPreferences(Def.USERS_INFO,
                Context.MODE_PRIVATE).getString("OrganName", "");
        return organName;
    }

    public String getUserDefaultOrganType() {
        String organName = mcontext.getSharedPreferences(Def.USERS_INFO,
                Context.MODE_PRIVATE).getString("OrganType", "");
        return organName;
    }

    public void saveUserId(long userId){
        try {
            String userIdString = Long.toString(userId);
            SharedPreferences sPreferences = mcontext.getSharedPreferences(Def.USERS_INFO, Context.MODE_PRIVATE);
            sPreferences.edit().putString("userId", userIdString).commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public long getUserId(){
        String userIdString = mcontext.getSharedPreferences(Def.USERS_INFO, Context.MODE_PRIVATE).getString("userId", null);
        long userId = 0;
        try{
            userId = Long.valueOf(userIdString);
        }catch (Exception e){
            e.printStackTrace();
        }
        return userId;
    }
}
