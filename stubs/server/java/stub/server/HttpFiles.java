// Stand-in for the app's JSON-RPC backend: what is not a JSON POST. Multipart uploads (the avatar,
// sent by the afinal FinalHttp stand-in) become a JSON-RPC request; GET serves avatar images and the
// update APK.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

final class HttpFiles {
    private HttpFiles() {
    }

    static boolean isMultipart(String contentType) {
        return contentType != null && contentType.toLowerCase().startsWith("multipart/form-data");
    }

    /**
     * A multipart/form-data body as a JSON-RPC request: the text fields are the params (the
     * "method" field names the method), a file field's value is its content in base64.
     */
    static String multipartToRpc(byte[] body, String contentType) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        JsonObject params = new JsonObject();
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int from = headEnd + 4;
                int to = next - 2; // CRLF before the next delimiter
                String name = attribute(head, "name");
                if (name != null && to >= from) {
                    if (attribute(head, "filename") != null) {
                        byte[] content = new byte[to - from];
                        System.arraycopy(body, from, content, 0, content.length);
                        params.addProperty(name, Base64.getEncoder().encodeToString(content));
                    } else {
                        params.addProperty(name, new String(body, from, to - from, StandardCharsets.UTF_8));
                    }
                }
            }
            at = next;
        }
        JsonObject request = new JsonObject();
        request.addProperty("id", "001");
        request.addProperty("jsonrpc", "2.0");
        request.addProperty("method", Params.str(params, "method"));
        request.add("params", params);
        return new Gson().toJson(request);
    }

    /** GET: an uploaded file, a user's avatar image, an advert's image, or the update APK; else 404. */
    static void serve(Store store, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] content;
        synchronized (store) {
            content = file(store, path);
        }
        if (content == null) {
            exchange.sendResponseHeaders(404, -1);
            StubServer.log("GET " + path + " 404");
            return;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        exchange.getResponseHeaders().set("Content-Type",
                name.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png");
        exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
        exchange.sendResponseHeaders(200, content.length);
        OutputStream out = exchange.getResponseBody();
        out.write(content);
        out.close();
        StubServer.log("GET " + path + " " + content.length + " bytes");
    }

    private static byte[] file(Store store, String path) throws IOException {
        byte[] uploaded = store.files.get(path);
        if (uploaded != null) {
            return uploaded;
        }
        Seed.ClientVersion v = store.data.clientVersion;
        if (v != null && v.updateUrl != null && path.equals(pathOf(v.updateUrl))) {
            // the new version's package: a small stand-in file, not an installable APK
            return ("acc369 " + v.latestVersion + " (stand-in package)\n").getBytes(StandardCharsets.UTF_8);
        }
        for (Seed.User u : store.data.users) {
            String base = u.avatar == null ? null : pathOf(u.avatar);
            if (base != null && (path.equals(base + ".png") || path.startsWith(base + "_"))) {
                return png(new Color((int) (u.userId * 2654435761L) & 0xffffff));
            }
        }
        for (Seed.Goods g : store.data.goods) {
            if (g.itemImage != null && path.startsWith(pathOf(g.itemImage) + "_")) {
                return png(new Color(path.hashCode() & 0xffffff));
            }
        }
        for (Seed.Advert a : store.data.adverts) {
            if (a.imgUrl != null && path.equals(pathOf(a.imgUrl))) {
                return png(new Color(path.hashCode() & 0xffffff));
            }
        }
        return null;
    }

    /** A 150 x 150 picture of one colour, as PNG (the seed users' avatars). */
    static byte[] png(Color color) throws IOException {
        BufferedImage image = new BufferedImage(150, 150, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 150; y++) {
            for (int x = 0; x < 150; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static String pathOf(String url) {
        return URI.create(url).getPath();
    }

    private static String attribute(String head, String key) {
        String marker = " " + key + "=\"";
        int at = head.indexOf(marker);
        if (at < 0) {
            marker = ";" + key + "=\"";
            at = head.indexOf(marker);
        }
        if (at < 0) {
            return null;
        }
        int from = at + marker.length();
        int to = head.indexOf('"', from);
        return to < 0 ? null : head.substring(from, to);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
