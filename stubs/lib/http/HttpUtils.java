// Stand-in for the xUtils library's HttpUtils (not served), under the package name the app imports:
// downloads a URL to a file with HttpURLConnection on a background thread and reports start,
// progress, the saved file or the failure to the callback on the main thread. The URL goes through
// MyApplication.rewriteUrl, so the server-address setting (acc369.server) applies.
package http;

import android.os.Handler;
import android.os.Looper;

import com.MyApplication;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import callback.HttpRequestCallback;

/**
 * Downloads a URL to a file. onStart is posted to the main-thread Handler before the worker thread
 * starts, and the worker then posts progress and the final ResponseInfo or IOException to that
 * same Handler, so callbacks arrive in order. Resuming appends only when the server answers 206;
 * any other 2xx reply overwrites the file from zero. When the length is unknown, the bytes read so
 * far are reported as the total.
 */
public class HttpUtils {

    /**
     * autoResume: continue a partly saved target with a Range request; autoRename: save under the
     * file name the server gives in Content-Disposition, in the target's folder.
     */
    public void download(final String url, final String target, final boolean autoResume, final boolean autoRename,
                         final HttpRequestCallback<File> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ResponseInfo<File> info = fetch(MyApplication.rewriteUrl(url), new File(target), autoResume,
                            autoRename, main, callback);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(info);
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(new HttpException(e.toString(), e), e.toString());
                        }
                    });
                }
            }
        }, "HttpUtils").start();
    }

    private static ResponseInfo<File> fetch(String url, File file, boolean autoResume, boolean autoRename,
                                            Handler main, final HttpRequestCallback<File> callback) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            long have = autoResume && file.isFile() ? file.length() : 0;
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                have = 0;
            }
            if (autoRename) {
                String disposition = conn.getHeaderField("Content-Disposition");
                int at = disposition == null ? -1 : disposition.indexOf("filename=");
                if (at >= 0) {
                    String name = disposition.substring(at + 9).replace("\"", "").trim();
                    name = new File(name).getName();
                    if (name.length() > 0) {
                        file = new File(file.getParentFile(), name);
                    }
                }
            }
            long length = conn.getContentLength();
            final long total = length < 0 ? -1 : have + length;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, have > 0);
            long current = have;
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    current += n;
                    postLoading(main, callback, total < 0 ? current : total, current);
                }
            } finally {
                out.close();
                in.close();
            }
            postLoading(main, callback, total < 0 ? current : total, current);
            return new ResponseInfo<File>(file, conn.getResponseMessage(), total < 0 ? current : total);
        } finally {
            conn.disconnect();
        }
    }

    private static void postLoading(Handler main, final HttpRequestCallback<File> callback, final long total,
                                    final long current) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoading(total, current, false);
            }
        });
    }
}
