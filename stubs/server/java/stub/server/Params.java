// Stand-in for the app's JSON-RPC backend: reading a request's params.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Params {
    private Params() {
    }

    static String str(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject p, String key, int fallback) {
        JsonElement e = p.get(key);
        if (e == null || e.isJsonNull()) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }
}
