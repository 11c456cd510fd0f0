// Part of the afinal stand-in (see FinalHttp): writes one multipart/form-data POST and returns the
// reply text.
package net.tsz.afinal.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Builds one multipart/form-data body. The text parts are encoded into memory first. The exact
 * body length is summed before connecting so that setFixedLengthStreamingMode can be used; it
 * counts the text parts, each file's part header, the file's bytes plus CRLF, and the closing
 * boundary. Progress reports bytes written against that sum, and a non-2xx status becomes an
 * IOException.
 */
public final class MultipartPost {

    public interface Progress {
        void onProgress(long count, long current);
    }

    private MultipartPost() {
    }

    public static String send(String url, AjaxParams params, Progress progress) throws IOException {
        String boundary = "----afinal" + System.currentTimeMillis();
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        for (Map.Entry<String, String> e : params.texts.entrySet()) {
            head.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
        }
        long count = head.size();
        for (Map.Entry<String, File> e : params.files.entrySet()) {
            count += filePartHead(boundary, e.getKey(), e.getValue()).length + e.getValue().length() + 2;
        }
        byte[] tail = ("--" + boundary + "--\r\n").getBytes("UTF-8");
        count += tail.length;

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            conn.setFixedLengthStreamingMode(count);
            OutputStream out = conn.getOutputStream();
            long current = head.size();
            head.writeTo(out);
            progress.onProgress(count, current);
            byte[] buf = new byte[8192];
            for (Map.Entry<String, File> e : params.files.entrySet()) {
                byte[] partHead = filePartHead(boundary, e.getKey(), e.getValue());
                out.write(partHead);
                current += partHead.length;
                InputStream in = new FileInputStream(e.getValue());
                try {
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        current += n;
                        progress.onProgress(count, current);
                    }
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes("UTF-8"));
                current += 2;
            }
            out.write(tail);
            out.close();
            progress.onProgress(count, count);

            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try {
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] filePartHead(String boundary, String name, File file) throws IOException {
        return ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
                + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8");
    }
}
