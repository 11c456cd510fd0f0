/*
 * User account requests: reading user info, registering, changing the nickname, profile or
 * password, checking and resetting a password, looking up account state by login id, joining a
 * proxy organisation and binding a phone. Every method follows the same path: check the network,
 * post doGetting to the caller's handler, fill a map from addCommonParams plus its own values,
 * then call postRequest with an endpoint name and a ModelInfoTask holding a fresh result model.
 * Offline, only a checkNetwork toast appears. registerUser, getUserAuths and resetPassword send a
 * login id and no session id.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.PasswordChangeInfo;
import com.zaltevel.accountant369.ui.model.RegisterCodeInfo;
import com.zaltevel.accountant369.ui.model.StateInfo;
import com.zaltevel.accountant369.ui.model.UserInfo;
import com.zaltevel.accountant369.ui.model.UserVerifyInfo;
import app.task.ModelInfoTask;

import java.util.HashMap;

/**
 * 用户相关接口
 */
public class UserApi extends BaseRequest {
    public static UserApi instance = new UserApi();

    /**
     * Rebuilds the instance if the public, non-final field has been set to null. Otherwise it
     * returns the object created at class load.
     */
    public static UserApi getInstance() {
        if (instance == null) {
            instance = new UserApi();
        }
        return instance;
    }

    //获取用户详细信息

    public void getUserInfo(Context context, Handler handler, String sessionId) {
        if (NetworkManager.isNetworkAvailable(context)) {

            Message message = new Message();
            // doGetting is sent before the map is built. The handler is therefore told to show
            // loading even if building or posting throws later.
            message.what = R.id.doGetting;
            handler.sendMessage(message);

            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);

            params.put(AppConfig.sessionIdKey, sessionId);

            // The reply is parsed into a new UserInfo, and no requestCode is given here.
            postRequest(context, "user.info.get", params, new ModelInfoTask(context, handler, new UserInfo()));

        } else {
            DialogUtils.showToastRes(context, R.string.checkNetwork);
        }
    }

    //获取用户信息，带标示

    public void getUserInfoWithIndex(Context context, Handler handler, String sessionId, int requestCode) {
        if (NetworkManager.isNetworkAvailable(context)) {

            Message message = new Message();
            message.what = R.id.doGetting;
            handler.sendMessage(message);

            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);

            params.put(AppConfig.sessionIdKey, sessionId);

            // Same endpoint and parameters as getUserInfo. Only the requestCode value handed to
            // ModelInfoTask differs.
            postRequest(context, "user.info.get",
                    params, new ModelInfoTask(context, handler, new UserInfo(), requestCode));

        } else {
            DialogUtils.showToastRes(context, R.string.checkNetwork);
        }
    }

    // 注册用户

    public void registerUser(Context context, Handler handler, String userName, String password, String verifyCode, String passwordStrength) {
        if (NetworkManager.isNetworkAvailable(context)) {

            Message message = new Message();
            message.what = R.id.doGetting;
            handler.sendMessage(message);

            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);

            // registerUser sends no session id. The login id, password, verify code and strength
            // value are sent on their own.
            params.put(AppConfig.loginIdKey, userName);
            params.put(AppConfig.passwordKey, password);
            params.put(AppConfig.validateCodeParamKey, verifyCode);
            params.put(AppConfig.passwordStrengthKey, passwordStrength);

            // The new account comes back parsed as UserInfo, the same model the login call in
            // AuthApi uses.
            postRequest(context, "user.reg", params, new ModelInfoTask(context, handler, new UserInfo()));

        } else {
            DialogUtils.showToastRes(context, R.string.checkNetwork);
        }
    }

    //修改用户昵称

    public void updateNickname(Context context, Handler handler, String sessionId, String nickname) {
        if (NetworkManager.isNetworkAvailable(context)) {

            Message message = new Message();
            message.what = R.id.doGetting;
            handler.sendMessage(message);

            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);

            params.put(AppConfig.sessionIdKey, sessionId);
            // The nickname is sent here even when empty, unlike updateUserInfo, which drops empty
            // values. The reply is read as RegisterCodeInfo.
            params.put(AppConfig.nicknameKey, nickname);

            postRequest(context, "user.nickname.update",
                    params, new ModelInfoTask(context, handler, new RegisterCodeInfo()));

        } else {
            DialogUtils.showToastRes(context, R.string.checkNetwork);
        }
    }

    //检查用户密码

    public void checkPassword(Context context, Handler handler, String sessionId, String password) {
        if (NetworkManager.isNetworkAvailable(context)) {

            Message message = new Message();
            message.what = R.id.doGetting;
            handler.sendMessage(message);

            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);

            params.put(AppConfig.sessionIdKey, sessionId);
            // The password is sent as given alongside the session id. The same passwordKey carries
            // the new password in registerUser and resetPassword.
            params.put(AppConfig.passwordKey, password);

            postRequest(context, "user.password.check",
                    params, new ModelInfoTask(context, handler, new RegisterCodeInfo()));

        } else {
            DialogUtils.showToastRes(context, R.string.checkNetwork);
        }
    }

    //修改用户密码

    public void updatePassword(Context context, Handler handler, String sessionId, String oldPassword, String newPassword, String passwordStrength) {
        if (NetworkManager.isNetworkAvailable(context)) {

            Message message = new Message();
            message.what = R.id.doGetting;
            handler.sendMessage(message);

            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);

            params.put(AppConfig.sessionIdKey, sessionId);
            // The old and new passwords go under separate keys next to the strength value. This
            // call alone parses its reply as PasswordChangeInfo.
            params.put(AppConfig.oldPasswordKey, oldPassword);
            params.put(AppConfig.newPasswordKey, newPassword);
            params.put(AppConfig.passwordStrengthKey, passwordStrength);

            postRequest(context, "user.password.update",
                    params, new ModelInfoTask(context, handler, new PasswordChangeInfo()));

        } else {
            DialogUtils.showToastRes(context, R.string.checkNetwork);
        }
    }

    //根据注册用户名，获取用户状态信息
    public void getUserAuths(Context context, Handler handler, String loginId) {
        if (NetworkManager.isNetworkAvailable(context)) {

            Message message = new Message();
            message.what = R.id.doGetting;
            handler.sendMessage(message);

            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);
            // Only the login id is sent, so this lookup needs no session id. The result fills a
            // UserVerifyInfo.
            params.put(AppConfig.loginIdKey, loginId);

            postRequest(context, "user.auths.get",
                    params, new ModelInfoTask(context, handler, new UserVerifyInfo()));

        } else {
            DialogUtils.showToastRes(context, R.string.checkNetwork);
        }
    }

    //重置密码

    public void resetPassword(Context context, Handler handler, String phoneNum, String newPassword, String passwordStrength, String verifyCode) {
        if (NetworkManager.isNetworkAvailable(context)) {

            Message message = new Message();
            message.what = R.id.doGetting;
            handler.sendMessage(message);

            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);
            // The phone number goes under the login id key. The verify code goes under
            // validateCodeParamKey, the same key registerUser and bindPhone use.
            params.put(AppConfig.loginIdKey, phoneNum);
            // The new password is stored under passwordKey, not under newPasswordKey as in
            // updatePassword.
            params.put(AppConfig.passwordKey, newPassword);
            params.put(AppConfig.passwordStrengthKey, passwordStrength);
            params.put(AppConfig.validateCodeParamKey, verifyCode);

            postRequest(context, "user.password.reset",
                    params, new ModelInfoTask(context, handler, new RegisterCodeInfo()));

        } else {
            DialogUtils.showToastRes(context, R.string.checkNetwork);
        }
    }

    //新增加盟用户接口

    public void joinProxyOrg(Context context, Handler handler, String memberName, String memberNo, String inviteCode, String sessionId) {
        if (NetworkManager.isNetworkAvailable(context)) {

            Message message = new Message();
            message.what = R.id.doGetting;
            handler.sendMessage(message);

            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);
            // The four values map to AppConfig keys. Putting the session id last changes nothing,
            // because a HashMap keeps no insertion order.
            params.put(AppConfig.nameKey, memberName);
            params.put(AppConfig.memberNoKey, memberNo);
            params.put(AppConfig.inviteCodeKey, inviteCode);
            params.put(AppConfig.sessionIdKey, sessionId);

            postRequest(context, "proxy.user.join.org",
                    params, new ModelInfoTask(context, handler, new StateInfo()));

        } else {
            DialogUtils.showToastRes(context, R.string.checkNetwork);
        }
    }

    // ---- names used by the bottom-bar screens (there called AvatarUploader)

    /**
     * 修改用户资料: only the non-empty values are sent (certId only when above 0).
     */
    public void updateUserInfo(Context context, Handler handler, String sessionId, String nickname, String sex,
            String birthday, int certId) {
        if (NetworkManager.isNetworkAvailable(context)) {

            Message message = new Message();
            message.what = R.id.doGetting;
            handler.sendMessage(message);

            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);

            params.put(AppConfig.sessionIdKey, sessionId);
            // For example, nickname "", sex "1", birthday null and certId 0 leave only the session
            // id and sex beside the common parameters. TextUtils.isEmpty treats null and "" the
            // same way.
            if (!android.text.TextUtils.isEmpty(nickname)) {
                params.put(AppConfig.nicknameKey, nickname);
            }
            if (!android.text.TextUtils.isEmpty(sex)) {
                params.put("sex", sex);
            }
            if (!android.text.TextUtils.isEmpty(birthday)) {
                params.put("birthday", birthday);
            }
            if (certId > 0) {
                params.put("certId", certId);
            }

            // The reply is parsed as ResultStateInfo, which is named here by its full package
            // path.
            postRequest(context, "user.info.update",
                    params, new ModelInfoTask(context, handler, new com.zaltevel.accountant369.ui.model.ResultStateInfo()));

        } else {
            DialogUtils.showToastRes(context, R.string.checkNetwork);
        }
    }

    /**
     * 绑定手机: binds the phone (checked with the SMS code) to the user.
     */
    public void bindPhone(Context context, Handler handler, String userId, String validateCode, String mobile, String type) {
        if (NetworkManager.isNetworkAvailable(context)) {

            Message message = new Message();
            message.what = R.id.doGetting;
            handler.sendMessage(message);

            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);

            // The session id comes from the token UserManager holds when bindPhone runs, not from
            // a parameter. userId is sent separately under its own key.
            params.put(AppConfig.sessionIdKey, com.zaltevel.accountant369.framework.accutils.UserManager.getInstance(context).getToken());
            params.put(AppConfig.userIdKey, userId);
            params.put(AppConfig.validateCodeParamKey, validateCode);
            params.put(AppConfig.mobileKey, mobile);
            // type is passed through without checks under AppConfig.typeKey.
            params.put(AppConfig.typeKey, type);

            postRequest(context, "user.mobile.bind",
                    params, new ModelInfoTask(context, handler, new com.zaltevel.accountant369.ui.model.StateInfo()));

        } else {
            DialogUtils.showToastRes(context, R.string.checkNetwork);
        }
    }
}
