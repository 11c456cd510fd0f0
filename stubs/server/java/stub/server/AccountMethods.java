// Stand-in for the app's JSON-RPC backend: registration, SMS / e-mail codes, password reset,
// WeChat sign-in and binding, joining a school by invite code.
package stub.server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * sms.code.send, sms.pwd.find.send, sms.validateCode.check, user.reg, user.auths.get,
 * user.password.reset, email.pwd.reset.send, oauth.login.by.weixin, oauth.userinfo.unionid.bind,
 * proxy.invite.code.check, proxy.user.join.org.
 * Codes go to the log (Store.sendCode), keyed by the purpose the app checks them under.
 * WeChat is not reachable from here: no WeChat code or access token can be verified, so WeChat
 * sign-in and binding are refused.
 */
final class AccountMethods {
    // error codes the app's ErrorInfo handles
    static final String PHONE_FORMAT_INVALID = "3300";
    static final String PHONE_REGISTERED = "3303";
    static final String CODE_INVALID = "3339";
    static final String INVITE_CODE_INVALID = "2428";
    static final String WEIXIN_REFUSED = "3313";

    static final String REG_CODE = "reg-code";
    static final String WEIXIN_CODE = "weixin-auth-code";
    static final String RESET_CODE = "reset-pwd-code";

    private AccountMethods() {
    }

    static void register(Map<String, RpcMethod> methods) {
        methods.put("sms.code.send", AccountMethods::sendCode);
        methods.put("sms.pwd.find.send", AccountMethods::sendResetSms);
        methods.put("sms.validateCode.check", AccountMethods::checkCode);
        methods.put("user.reg", AccountMethods::registerUser);
        methods.put("user.auths.get", AccountMethods::auths);
        methods.put("user.password.reset", AccountMethods::resetPassword);
        methods.put("email.pwd.reset.send", AccountMethods::sendResetEmail);
        methods.put("oauth.login.by.weixin", AccountMethods::loginByWeixin);
        methods.put("oauth.userinfo.unionid.bind", AccountMethods::bindWeixin);
        methods.put("proxy.invite.code.check", AccountMethods::checkInviteCode);
        methods.put("proxy.user.join.org", AccountMethods::joinOrgan);
    }

    static Map<String, Object> state(boolean state) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("state", state);
        return r;
    }

    static Seed.User requireLoginId(Store store, String loginId) throws RpcError {
        Seed.User user = store.userByLoginId(loginId);
        if (user == null) {
            throw new RpcError(Store.LOGINNAME_NOTEXISTS, "登录名不存在");
        }
        return user;
    }

    /**
     * {mobile, type ("r" register, "w" WeChat bind), needRegState} → RegisterInfo.Result
     * {state, regState}. Registering a phone that is already registered sends nothing:
     * state false, regState "y".
     */
    static Object sendCode(Store store, JsonObject params) throws RpcError {
        String mobile = Params.str(params, "mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new RpcError(PHONE_FORMAT_INVALID, "手机号码格式不正确");
        }
        String type = Params.str(params, "type");
        String purpose = "w".equals(type) ? WEIXIN_CODE : "r".equals(type) ? REG_CODE : null;
        if (purpose == null) {
            throw new RpcError("-32602", "Invalid params: type " + type);
        }
        boolean registered = store.userByLoginId(mobile) != null;
        Map<String, Object> r = state(!(registered && REG_CODE.equals(purpose)));
        if ((Boolean) r.get("state")) {
            store.sendCode("SMS", mobile, purpose);
        }
        if ("y".equals(Params.str(params, "needRegState"))) {
            r.put("regState", registered ? "y" : "n");
        }
        return r;
    }

    /** {mobile} → RegisterInfo.Result {state}: a password-reset code to a registered phone. */
    static Object sendResetSms(Store store, JsonObject params) throws RpcError {
        Seed.User user = requireLoginId(store, Params.str(params, "mobile"));
        store.sendCode("SMS", user.mobile, RESET_CODE);
        return state(true);
    }

    /** {mobile, type (the code's purpose), validateCode} → StateInfo.Result {state}: whether the code is right. */
    static Object checkCode(Store store, JsonObject params) {
        return state(store.checkCode(Params.str(params, "mobile"), Params.str(params, "type"),
                Params.str(params, "validateCode")));
    }

    /**
     * {loginId (mobile), password (md5), validateCode, passwordStrength} → UserInfo.Result of
     * the new user, logged in.
     */
    static Object registerUser(Store store, JsonObject params) throws RpcError {
        String mobile = Params.str(params, "loginId");
        if (store.userByLoginId(mobile) != null) {
            throw new RpcError(PHONE_REGISTERED, "该手机号已注册，请直接登录");
        }
        if (!store.checkCode(mobile, REG_CODE, Params.str(params, "validateCode"))) {
            throw new RpcError(CODE_INVALID, "验证码无效，请重新获取");
        }
        Seed.User user = new Seed.User();
        for (Seed.User u : store.data.users) {
            user.userId = Math.max(user.userId, u.userId + 1);
        }
        user.role = "s";
        user.mobile = mobile;
        user.password = Params.str(params, "password");
        user.nickname = mobile;
        user.avatar = "https://www.service.example/images/avatar/default";
        user.regType = "p";
        user.userType = "n";
        store.data.users.add(user);
        StubServer.log("registered user " + user.userId + " " + mobile);
        return store.userResult(user, store.openSession(user));
    }

    /**
     * {loginId} → UserVerifyInfo.Result: the bound phone and e-mail ("1" bound, "0" not).
     * Both are given in full: the app sends the reset code to them and checks it under them.
     */
    static Object auths(Store store, JsonObject params) throws RpcError {
        Seed.User user = requireLoginId(store, Params.str(params, "loginId"));
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("mobileAuthState", user.mobile != null ? "1" : "0");
        r.put("emailAuthState", user.email != null ? "1" : "0");
        r.put("mobile", user.mobile);
        r.put("email", user.email);
        return r;
    }

    /** {loginId (mobile), password (md5), passwordStrength, validateCode} → RegisterCodeInfo.Result {state}. */
    static Object resetPassword(Store store, JsonObject params) throws RpcError {
        Seed.User user = requireLoginId(store, Params.str(params, "loginId"));
        if (!store.checkCode(user.mobile, RESET_CODE, Params.str(params, "validateCode"))) {
            throw new RpcError(CODE_INVALID, "验证码无效，请重新获取");
        }
        user.password = Params.str(params, "password");
        StubServer.log("password reset for user " + user.userId);
        return state(true);
    }

    /** {email} → ResultStateInfo.Result {state}: a reset link to the account's e-mail address. */
    static Object sendResetEmail(Store store, JsonObject params) throws RpcError {
        Seed.User user = requireLoginId(store, Params.str(params, "email"));
        if (user.email == null) {
            throw new RpcError(Store.LOGINNAME_NOTEXISTS, "登录名不存在");
        }
        String code = store.sendCode("e-mail", user.email, RESET_CODE);
        StubServer.log("e-mail to " + user.email + ": reset link https://www.service.example/pwd/reset?code=" + code);
        return state(true);
    }

    /** {code} → would exchange WeChat's auth code for the user; WeChat is not reachable, so refused. */
    static Object loginByWeixin(Store store, JsonObject params) throws RpcError {
        throw new RpcError(WEIXIN_REFUSED, "微信授权失败，请使用手机号登录");
    }

    /**
     * {type, mobile, password, validateCode, openId, accessToken}: the SMS code is checked, then
     * the WeChat identity would be verified with WeChat, which is not reachable: refused.
     */
    static Object bindWeixin(Store store, JsonObject params) throws RpcError {
        if (!store.checkCode(Params.str(params, "mobile"), WEIXIN_CODE, Params.str(params, "validateCode"))) {
            throw new RpcError(CODE_INVALID, "验证码无效，请重新获取");
        }
        throw new RpcError(WEIXIN_REFUSED, "微信授权失败，请使用手机号登录");
    }

    static Seed.Klass classByInviteCode(Store store, String inviteCode) throws RpcError {
        for (Seed.Klass k : store.data.classes) {
            if (k.inviteCode != null && k.inviteCode.equalsIgnoreCase(inviteCode)) {
                return k;
            }
        }
        throw new RpcError(INVITE_CODE_INVALID, "邀请码无效");
    }

    static boolean inClass(Seed.User user, Seed.Klass k) {
        for (Seed.Membership m : user.organs) {
            if (m.classIds.contains(k.classId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * {inviteCode, sessionId} → VerificationAccSchoolInfo.Result {state, organName, className};
     * state false when the user is already in that class.
     */
    static Object checkInviteCode(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        Seed.Klass k = classByInviteCode(store, Params.str(params, "inviteCode"));
        Map<String, Object> r = state(!inClass(user, k));
        Seed.Organ organ = store.organ(k.organId);
        r.put("organName", organ == null ? null : organ.name);
        r.put("className", k.className);
        return r;
    }

    /**
     * {name, no, inviteCode, sessionId} → StateInfo.Result {state}: the user joins the invite
     * code's class as a student (role 5) under that name and number and becomes a school
     * student (userType "s"); state false when already in the class.
     */
    static Object joinOrgan(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        Seed.Klass k = classByInviteCode(store, Params.str(params, "inviteCode"));
        if (inClass(user, k)) {
            return state(false);
        }
        Seed.Membership membership = null;
        for (Seed.Membership m : user.organs) {
            if (m.organId.equals(k.organId)) {
                membership = m;
            }
        }
        if (membership == null) {
            membership = new Seed.Membership();
            membership.organId = k.organId;
            membership.roleIds = new int[] {5};
            membership.isDefault = user.organs.isEmpty() ? 1 : 0;
            user.organs.add(membership);
        }
        membership.memberName = Params.str(params, "name");
        membership.memberNo = Params.str(params, "no");
        membership.classIds.add(k.classId);
        user.userType = "s";
        StubServer.log("user " + user.userId + " joined class " + k.classId);
        return state(true);
    }
}
