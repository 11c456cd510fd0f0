// Stand-in for the app's JSON-RPC backend: the user's own settings.
package stub.server;

import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/** user.nickname.update, user.password.check, user.password.update, user.avatar.update, feedback.add. */
final class SettingMethods {
    private SettingMethods() {
    }

    static void register(Map<String, RpcMethod> methods) {
        methods.put("user.nickname.update", SettingMethods::updateNickname);
        methods.put("user.password.check", SettingMethods::checkPassword);
        methods.put("user.password.update", SettingMethods::updatePassword);
        methods.put("user.avatar.update", SettingMethods::updateAvatar);
        methods.put("feedback.add", SettingMethods::addFeedback);
    }

    /** {sessionId, nickname} → RegisterCodeInfo.Result {state}. */
    static Object updateNickname(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        String nickname = Params.str(params, "nickname");
        if (nickname == null || nickname.trim().isEmpty()) {
            throw new RpcError("-32602", "昵称不能为空");
        }
        user.nickname = nickname.trim();
        return state(true);
    }

    /** {sessionId, password = md5(password)} → {state}: whether it is the user's password. */
    static Object checkPassword(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        return state(user.password.equalsIgnoreCase(String.valueOf(Params.str(params, "password"))));
    }

    /**
     * {sessionId, oldPassword, newPassword (both md5), passwordStrength} → PasswordChangeInfo.Result
     * {flag}; error 2218 when the old password is wrong.
     */
    static Object updatePassword(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        if (!user.password.equalsIgnoreCase(String.valueOf(Params.str(params, "oldPassword")))) {
            throw new RpcError(Store.ACCOUNT, "原密码错误");
        }
        String newPassword = Params.str(params, "newPassword");
        if (newPassword == null || newPassword.isEmpty()) {
            throw new RpcError("-32602", "新密码不能为空");
        }
        user.password = newPassword.toLowerCase();
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("flag", true);
        return r;
    }

    /**
     * Multipart {avatar (file), method, sessionId, ...} → GetHeadPictureNameInfo.Result {state, avatar}:
     * the picture becomes the user's avatar under a new name, served by GET in every size.
     */
    static Object updateAvatar(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        String data = Params.str(params, "avatar");
        byte[] image = data == null ? new byte[0] : Base64.getDecoder().decode(data);
        if (image.length == 0) {
            throw new RpcError("-32602", "没有收到头像图片");
        }
        String folder = user.avatar.substring(0, user.avatar.lastIndexOf('/') + 1);
        user.avatar = folder + user.userId + "-" + (store.files.size() / 4 + 1);
        String base = HttpFiles.pathOf(user.avatar);
        for (String size : new String[] {".png", "_small.png", "_middle.png", "_big.png"}) {
            store.files.put(base + size, image);
        }
        Map<String, Object> r = state(true);
        r.put("avatar", Store.avatarResult(user));
        return r;
    }

    /** {appId, sessionId, content, contact} → {state}; the feedback is kept in the store. */
    static Object addFeedback(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        String content = Params.str(params, "content");
        if (content == null || content.trim().isEmpty()) {
            throw new RpcError("-32602", "反馈内容不能为空");
        }
        Map<String, Object> f = new LinkedHashMap<String, Object>();
        f.put("userId", user.userId);
        f.put("content", content);
        f.put("contact", Params.str(params, "contact"));
        f.put("appId", Params.str(params, "appId"));
        store.feedback.add(f);
        StubServer.log("feedback from " + user.userId + ": " + content);
        return state(true);
    }

    private static Map<String, Object> state(boolean state) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("state", state);
        return r;
    }
}
