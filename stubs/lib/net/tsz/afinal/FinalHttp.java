// Stand-in for the afinal library's net.tsz.afinal.FinalHttp (not served): posts AjaxParams as
// multipart/form-data with HttpURLConnection on a background thread and hands progress, the reply
// text or the failure to the AjaxCallBack on the main thread. The URL goes through
// MyApplication.rewriteUrl, so the server-address setting (acc369.server) applies.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import com.MyApplication;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.MultipartPost;

public class FinalHttp {

    public void post(final String url, final AjaxParams params, final AjaxCallBack<? super String> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String reply = MultipartPost.send(MyApplication.rewriteUrl(url), params,
                            new MultipartPost.Progress() {
                                @Override
                                public void onProgress(final long count, final long current) {
                                    main.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callBack.onLoading(count, current);
                                        }
                                    });
                                }
                            });
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(reply);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, e.toString());
                        }
                    });
                }
            }
        }, "FinalHttp").start();
    }
}
