// Stand-in for the app's JSON-RPC backend: the home page adverts.
package stub.server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** advert.list.get. */
final class AdvertMethods {
    private AdvertMethods() {
    }

    static void register(Map<String, RpcMethod> methods) {
        methods.put("advert.list.get", AdvertMethods::listAdverts);
    }

    /** {sessionId} → ResultAdvertInfo.Result {list{imgUrl, linkUrl}, total}. */
    static Object listAdverts(Store store, JsonObject params) throws RpcError {
        store.requireUser(params);
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("list", store.data.adverts);
        r.put("total", store.data.adverts.size());
        return r;
    }
}
