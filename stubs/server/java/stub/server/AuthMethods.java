// Stand-in for the app's JSON-RPC backend: login and the logged-in user.
package stub.server;

import com.google.gson.JsonObject;

import java.util.Map;

/** auth.login, user.info.get. */
final class AuthMethods {
    private AuthMethods() {
    }

    static void register(Map<String, RpcMethod> methods) {
        methods.put("auth.login", AuthMethods::login);
        methods.put("user.info.get", AuthMethods::userInfo);
    }

    /**
     * {loginId (mobile or e-mail), saltedPassword, salt} → UserInfo.Result with a new session.
     * The app sends saltedPassword = md5(md5(password) + salt); the store keeps md5(password).
     */
    static Object login(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.userByLoginId(Params.str(params, "loginId"));
        if (user == null) {
            throw new RpcError(Store.LOGINNAME_NOTEXISTS, "登录名不存在");
        }
        String salt = Params.str(params, "salt");
        String expected = Store.md5(user.password + (salt == null ? "" : salt));
        if (!expected.equalsIgnoreCase(String.valueOf(Params.str(params, "saltedPassword")))) {
            throw new RpcError(Store.ACCOUNT, "用户名或密码错误");
        }
        return store.userResult(user, store.openSession(user));
    }

    /** {sessionId} → UserInfo.Result of the session's user. */
    static Object userInfo(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        return store.userResult(user, Params.str(params, "sessionId"));
    }
}
