// Stand-in for the app's JSON-RPC backend: news and notices, and the read state of pushed messages.
package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** news.page.get, message.state.update. */
final class NewsMethods {
    private NewsMethods() {
    }

    static void register(Map<String, RpcMethod> methods) {
        methods.put("news.page.get", NewsMethods::newsPage);
        methods.put("message.state.update", NewsMethods::updateMessageState);
    }

    /**
     * {type, pageNum, pageSize} → NewsPageInfo.Result {list, total}: the published news the user
     * may read (public ones, and those of the user's schools and classes), newest first. Type
     * "i" (the user's inbox, what the app asks for) takes every kind; another type only that kind.
     */
    static Object newsPage(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        String type = Params.str(params, "type");
        List<Object> list = new ArrayList<Object>();
        for (int i = store.data.news.size() - 1; i >= 0; i--) {
            Seed.News n = store.data.news.get(i);
            if ("p".equals(n.state) && ("i".equals(type) || n.type.equals(type)) && mayRead(user, n)) {
                list.add(n);
            }
        }
        return Store.page(list, Params.num(params, "pageNum", 1), Params.num(params, "pageSize", 20));
    }

    private static boolean mayRead(Seed.User user, Seed.News n) {
        if (n.organId == null) {
            return true;
        }
        for (Seed.Membership m : user.organs) {
            if (m.organId.equals(n.organId) && (n.classesId == null || m.classIds.contains(n.classesId))) {
                return true;
            }
        }
        return false;
    }

    /** {userId, messageId, state} → ResultStateInfo.Result: the user's pushed message gets the state ("r" read). */
    static Object updateMessageState(Store store, JsonObject params) throws RpcError {
        String userId = Params.str(params, "userId");
        String messageId = Params.str(params, "messageId");
        for (Seed.Message m : store.data.messages) {
            if (m.messageId.equals(messageId) && String.valueOf(m.userId).equals(userId)) {
                m.state = Params.str(params, "state");
                Map<String, Object> r = new LinkedHashMap<String, Object>();
                r.put("state", true);
                return r;
            }
        }
        throw new RpcError(Store.NOT_FOUND, "消息不存在");
    }
}
