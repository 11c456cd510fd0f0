// Stand-in for the app's JSON-RPC backend: the HTTP server (com.sun.net.httpserver + Gson).
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A small JSON-RPC server on the loopback address. The app posts
 * {"id","method","jsonrpc","params"} to …/jsonrpc/&lt;method&gt;; the last path segment names the
 * method. Replies {"id","jsonrpc","result"} or {"id","jsonrpc","error":{"code","message","reason"}}.
 * Methods live in the *Methods classes, registered by name in {@link #methods}.
 */
public final class StubServer {

    private final HttpServer http;
    private final Store store;
    private final Map<String, RpcMethod> methods = new HashMap<String, RpcMethod>();
    private final List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<String>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private StubServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        AuthMethods.register(methods);
        ClientMethods.register(methods);
        ExamMethods.register(methods);
        AdvertMethods.register(methods);
        TeacherMethods.register(methods);
        TeacherClassMethods.register(methods);
        BookMethods.register(methods);
        NewsMethods.register(methods);
        PaperMethods.register(methods);
        AccountMethods.register(methods);
        SettingMethods.register(methods);
        ShopMethods.register(methods);
        RankMethods.register(methods);
    }

    /** Starts a server with a fresh store on the loopback address; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final StubServer server = new StubServer(http, Store.load());
        http.createContext("/", server::handle);
        http.start();
        log("listening on " + server.url());
        return server;
    }

    /** "http://127.0.0.1:PORT", the value for the app's acc369.server setting. */
    public String url() {
        InetSocketAddress a = http.getAddress();
        return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort();
    }

    /** The method names called so far, in order (what a test reads to see that a call was made). */
    public List<String> calls() {
        return calls;
    }

    /**
     * Adds a coupon to the store: type "p" pays up to amount of an order, type "e" (an exchange
     * code) gives the goods itemId; it has no end date.
     */
    public void addCoupon(String password, String type, double amount, String itemId) {
        Seed.Coupon c = new Seed.Coupon();
        c.couponPassword = password;
        c.type = type;
        c.amount = amount;
        c.itemId = itemId;
        synchronized (store) {
            store.data.coupons.add(c);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** Sets the seed's clientVersion: the latest version, and the oldest one that needs no forced update. */
    public void setClientVersion(String latestVersion, String minVersion) {
        synchronized (store) {
            store.data.clientVersion.latestVersion = latestVersion;
            store.data.clientVersion.minVersion = minVersion;
        }
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if ("GET".equalsIgnoreCase(exchange.getRequestMethod())) {
                HttpFiles.serve(store, exchange); // avatar images, the update APK
                return;
            }
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                send(exchange, 404, "{}");
                return;
            }
            byte[] raw = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String body = HttpFiles.isMultipart(type) ? HttpFiles.multipartToRpc(raw, type)
                    : new String(raw, StandardCharsets.UTF_8);
            send(exchange, 200, gson.toJson(answer(exchange.getRequestURI().getPath(), body)));
        } finally {
            exchange.close();
        }
    }

    /** The reply envelope for one request. */
    Map<String, Object> answer(String path, String body) {
        JsonObject request;
        try {
            request = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            request = new JsonObject();
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.isEmpty()) {
            name = Params.str(request, "method");
        }
        JsonElement params = request.get("params");
        JsonObject p = params != null && params.isJsonObject() ? params.getAsJsonObject() : new JsonObject();

        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("id", request.get("id"));
        reply.put("jsonrpc", request.has("jsonrpc") ? request.get("jsonrpc") : "2.0");
        RpcMethod method = methods.get(name);
        calls.add(name);
        try {
            if (method == null) {
                throw new RpcError("-32601", "Method not found: " + name);
            }
            Object result;
            synchronized (store) {
                if (p.has("sessionId")) {
                    store.requireUser(p); // every call that sends a session id needs a live one
                }
                result = method.call(store, p);
            }
            reply.put("result", result);
            log(name + " ok");
        } catch (RpcError e) {
            Map<String, Object> error = new LinkedHashMap<String, Object>();
            error.put("code", e.code);
            error.put("message", e.getMessage());
            error.put("reason", e.reason);
            reply.put("error", error);
            log(name + " error " + e.code + " " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            Map<String, Object> error = new LinkedHashMap<String, Object>();
            error.put("code", "-32603");
            error.put("message", "Internal error: " + e);
            reply.put("error", error);
        }
        return reply;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server alone: java stub.server.StubServer [port]; prints its url. */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
    }
}
