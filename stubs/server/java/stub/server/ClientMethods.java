// Stand-in for the app's JSON-RPC backend: client registration and the version check.
package stub.server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** client.reg, client.version.check. */
final class ClientMethods {
    private ClientMethods() {
    }

    static void register(Map<String, RpcMethod> methods) {
        methods.put("client.reg", ClientMethods::registerClient);
        methods.put("client.version.check", ClientMethods::checkVersion);
    }

    /** {imei, pushClientId, os, model, ...} → {deviceId}: one id per device. */
    static Object registerClient(Store store, JsonObject params) throws RpcError {
        String imei = Params.str(params, "imei");
        String key = imei == null || imei.isEmpty() ? "push:" + Params.str(params, "pushClientId") : imei;
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("deviceId", store.registerClient(key));
        return r;
    }

    /**
     * {clientVersion} → VersionUpdataInfo.Result {type, memo, currentVersion, updateUrl}.
     * type: 1 no update (client is the latest), 2 optional update (client older than latest),
     * 3 forced update (client older than minVersion).
     */
    static Object checkVersion(Store store, JsonObject params) throws RpcError {
        Seed.ClientVersion v = store.data.clientVersion;
        String client = Params.str(params, "clientVersion");
        int type;
        if (compare(client, v.minVersion) < 0) {
            type = 3;
        } else if (compare(client, v.latestVersion) < 0) {
            type = 2;
        } else {
            type = 1;
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("type", type);
        r.put("memo", v.memo);
        r.put("currentVersion", v.latestVersion);
        r.put("updateUrl", v.updateUrl);
        return r;
    }

    /** Compares versions like "AND2.2.2" by their dotted numbers; a missing version is the oldest. */
    static int compare(String a, String b) {
        String[] x = numbers(a);
        String[] y = numbers(b);
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static String[] numbers(String version) {
        return version == null ? new String[0] : version.replaceAll("[^0-9.]", "").split("\\.");
    }
}
