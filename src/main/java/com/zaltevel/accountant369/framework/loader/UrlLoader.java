/*
 * Runs HTTP GET and POST loads, plus raw-resource, asset, local-file and cached-file reads, on a
 * pooled worker and hands each result stream to an HtmlParser. loadUrl wraps the request in a
 * UrlLoadItem, registers a UrlLoadThread in mThreadList and submits it to the pool. On the pool
 * thread, the load's own MessageLooper then steps through a start message, an optional network
 * download, a parse and a quit. Network requests share one DefaultHttpClient and one Timer;
 * executeHttpRequest retries up to three times, and a per-load redirect handler swaps the thread's
 * current item when the server redirects. cancel and cancelAll find threads in mThreadList and
 * abort their request, parser and future, while timeout defaults set through the setters apply to
 * the next loadUrl only.
 */
package com.zaltevel.accountant369.framework.loader;

import android.content.Context;
import android.content.res.Resources;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.apachefixed.CustConnectionManagerFactory;
import com.zaltevel.accountant369.framework.apachefixed.CustDefaultHttpClient;
import com.zaltevel.accountant369.framework.message.LocalMessage;
import com.zaltevel.accountant369.framework.message.MessageHandler;
import com.zaltevel.accountant369.framework.message.MessageLooper;
import com.zaltevel.accountant369.framework.util.AspLog;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.framework.util.MMThreadFactory;
import com.zaltevel.accountant369.framework.util.MMURI;
import com.zaltevel.accountant369.framework.util.UrlEncoder;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.framework.util.URLEncoder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ProtocolException;
import org.apache.http.StatusLine;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * Process-wide loader obtained through getDefault. It keeps one instance per process id, which
 * holds the shared HTTP client, the worker pool, the timer and the list of live load threads.
 */
public class UrlLoader {

    private static final String TAG = "UrlLoader";
    /**
     * Cached instance returned by getDefault; it is rebuilt when the current process id differs
     * from the one recorded in its mMyPid.
     */
    private static UrlLoader mSingleInstance = null;

    protected DefaultHttpClient mHttpClient; // android http客户端，底层对HttpClient的封装
    protected Context mContext; // 上下文
    protected ExecutorService mExecutorService; // 线程池，用于管理下载线程
    /**
     * Process id captured at construction; getDefault compares it with the running process to
     * decide whether the cached instance can be reused.
     */
    protected int mMyPid = 0;

    /**
     * Message codes handled by the looper in UrlLoadThread.run. A load normally sees 1, then
     * optionally 2 for network sources, then 3 and finally 4.
     */
    public static final int MSG_START_LOADURL = 1; // 消息 -- 加载url
    public static final int MSG_DOWNLOAD_FROM_NET = 2; // 消息 -- 从网络下载
    public static final int MSG_DOPARSE = 3; // 消息 -- 解析
    public static final int MSG_QUIT = 4; // 消息 -- 退出

    /**
     * Error codes passed to HtmlParser.setError by doHttpGet and doHttpPost; before each request
     * the parser's error is set to code 0.
     */
    public static final int ERR_OTHER = -99; // 错误码 -- ERR_OTHER
    public static final int ERR_CONNECTTIMEOUT = -100; // 错误码 - ERR_CONNECTTIMEOUT
    public static final int ERR_SOCKETTIMEOUT = -101; // 错误码 - ERR_SOCKETTIMEOUT

    /**
     * Deadline for the ResponseTimerTask in executeHttpRequest. If mHttpClient.execute has not
     * returned 20 000 ms after scheduling, the request is aborted. Reading the body after execute
     * returns is not covered by it.
     */
    public static final int MAX_RESPONSE_TIME = 20 * 1000; // 20s 最大响应时间
    /**
     * Static and shared by all instances, read and written under the UrlLoader.class lock. loadUrl
     * copies the current value into the item and then resets it, so a value set through
     * setConnectionTimeout holds for the next loadUrl call only.
     */
    public static int DEF_CONNECTION_TIMEOUT = 15 * 1000; // 15s 默认连接超时时间
    /**
     * A value of 0 or less becomes a socket timeout of 0 in doHttpGet and doHttpPost, which
     * HttpClient treats as no read timeout.
     */
    public static int DEF_RECEIVE_TIMEOUT = -1; // 默认接收超时时间

    /**
     * Live loads. loadUrl adds an entry before submitting it; cancel, cancelAll, afterExecute and
     * the end of run remove entries, and getCount reports the size. Iterating the synchronized
     * list directly while another thread changes it can fail, so the loops in this class walk over
     * a copy.
     */
    private List<UrlLoadThread> mThreadList = Collections.synchronizedList(new ArrayList<UrlLoadThread>()); // url加载线程列表
    /**
     * Host-to-replacement map read by replaceHostWithIp after an UnknownHostException.
     * setReplaceHostIPMap swaps in the caller's map object, and a null map turns replacement off.
     */
    private Map<String, String> mHostIPMap = new HashMap<String, String>();

    protected UrlLoader(Context ctx) {
        // mContext must be set before createThreadPoolExecutor runs on the next line, because that
        // method reads it to get the PowerManager.
        mContext = ctx.getApplicationContext();
        mExecutorService = createThreadPoolExecutor();
        mHttpClient = new CustDefaultHttpClient();
        mMyPid = android.os.Process.myPid();
        // One Timer thread serves the ResponseTimerTask of every load run by this instance.
        mTimer = new Timer();
        mHttpClient.setReuseStrategy(new DefaultConnectionReuseStrategy());
        // These settings go into the client-wide params, so they hold for every request this
        // loader sends; doHttpGet and doHttpPost add the proxy and timeouts on each request's own
        // params.
        HttpParams hp = mHttpClient.getParams();
        // Caps the shared pool at 60 connections across all hosts; the per-route cap set next is
        // half of that.
        ConnManagerParams.setMaxTotalConnections(hp, 60);
        ConnPerRouteBean cprb = new ConnPerRouteBean(30);
        ConnManagerParams.setMaxConnectionsPerRoute(hp, cprb); // 每个路由最多30个连接
        hp.setParameter("http.connection-manager.factory-object",
                new CustConnectionManagerFactory());
    }

    /**
     * Redirect handler per calling thread. doHttpGet and doHttpPost set it around
     * executeHttpRequest and clear it in their finally blocks, so getRedirectHandler on a pool
     * thread returns the handler of the load that thread is running, or null between loads.
     */
    private static Map<Thread, RedirectHandler> gRedirectHandlers = new ConcurrentHashMap<Thread, RedirectHandler>();

    public static void setRedirectHandler(RedirectHandler rh) {
        Thread curThread = Thread.currentThread();

        // A null handler removes the current thread's entry, since ConcurrentHashMap accepts no
        // null values.
        if (rh != null) {
            gRedirectHandlers.put(curThread, rh);
        } else {
            gRedirectHandlers.remove(curThread);
        }
    }

    public static RedirectHandler getRedirectHandler() {
        Thread curThread = Thread.currentThread();
        return gRedirectHandlers.get(curThread);
    }

    // 创建线程池
    protected ExecutorService createThreadPoolExecutor() {
        // Builds the worker pool with 2 core threads, no practical upper bound and a
        // SynchronousQueue that holds no tasks. Each submit therefore goes to an idle thread or
        // starts a new one, and a load never waits behind another. Threads above the core two exit
        // after 60 idle seconds. The partial wake lock, tagged with this class name, is handed to
        // WakeThreadPoolExecutor.
        PowerManager pm = (PowerManager) (mContext
                .getSystemService(Context.POWER_SERVICE));
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                getClass().getName());

        return new WakeThreadPoolExecutor(wakeLock, 2, Integer.MAX_VALUE, 60L,
                TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                new MMThreadFactory("urlloader"));
    }

    public Context getContext() {
        return mContext.getApplicationContext();
    }

    // 设置连接请求超时时间
    public void setConnectionTimeout(int timeout) {
        // Applies to the next loadUrl only, because loadUrl calls resetDefaultTimeout after
        // copying the value. Example: setConnectionTimeout(5000) followed by two loadUrl calls
        // gives the first request 5000 ms and the second 15000 ms.
        synchronized (UrlLoader.class) {
            DEF_CONNECTION_TIMEOUT = timeout;
        }
    }

    // 设置响应接收超时时间
    public void setReceiveTimeout(int timeout) {
        // The same one-shot rule as setConnectionTimeout applies here; a value of 0 or less ends
        // up as no read timeout.
        synchronized (UrlLoader.class) {
            DEF_RECEIVE_TIMEOUT = timeout;
        }
    }

    // 设置默认超时时间
    private void resetDefaultTimeout() {
        // Restores 15000 ms for connecting and -1 for receiving. loadUrl runs this after each
        // submission, but not when it rejects a null url, so a value set before such a call is
        // kept for the next one.
        synchronized (UrlLoader.class) {
            DEF_CONNECTION_TIMEOUT = 15 * 1000;
            DEF_RECEIVE_TIMEOUT = -1;
        }
    }

    private int getDefaultConnectionTimeout() {
        // The locked read keeps this in step with the setters, which may run on other threads.
        synchronized (UrlLoader.class) {
            return DEF_CONNECTION_TIMEOUT;
        }
    }

    private int getDefaultReceiveTimeout() {
        synchronized (UrlLoader.class) {
            return DEF_RECEIVE_TIMEOUT;
        }
    }

    // 关闭过期的连接，并关闭空闲超过3秒的连接
    public void closeAllConnections() {
        // Acts on the connection manager shared by all loads, so it trims the pooled connections
        // of every host, not just one load's. It does not abort requests that are in progress.
        ClientConnectionManager ccm = mHttpClient.getConnectionManager();

        if (ccm != null) {
            ccm.closeExpiredConnections();
            ccm.closeIdleConnections(3, TimeUnit.SECONDS);
        }
    }

    public void loadUrl(String url, String postdata, IMakeHttpHead mkHttpHead,
            HtmlParser parser) {
        // Same as the five-argument form with no listener, so onLoadStarting and onLoadCompleted
        // are never called for this load.
        loadUrl(url, postdata, mkHttpHead, parser, null);
    }

    // 加载url
    public void loadUrl(String url, String postdata, IMakeHttpHead mkHttpHead,
            HtmlParser parser, OnUrlLoadEvent listener) {
        // The thread object is created even for a null url. In that case it is dropped, nothing is
        // submitted and the listener is never called.
        UrlLoadThread thread = new UrlLoadThread(listener);

        if (url == null) {
            AspLog.e(TAG,
                    "loadUrl fail, reason is url=null ,stack"
                            + Log.getStackTraceString(new Exception("dbg")));
        } else {
            url = url.trim();

            try {
                // The stored URL is percent-encoded. cancel() encodes the same way, so the two
                // match. If encoding fails, the trimmed original is kept.
                url = UrlEncoder.encode(url);
            } catch (Exception ex) {
                AspLog.i(TAG, "loadUrl:" + ex.toString());
                url = url.trim();
            }

            // The thread is added before it is submitted, and mOrigUrlItem is set before submit
            // below, so cancel can match the load as soon as this method returns.
            mThreadList.add(thread);
            // parser must not be null. It is dereferenced here on the caller's thread, after the
            // thread has already been added to mThreadList.
            parser.onPrepare();
            // The start message is only stored here, not sent. run targets it at the worker's own
            // handler once the looper exists on the pool thread.
            thread.mStartMessage = new LocalMessage();
            thread.mStartMessage.what = MSG_START_LOADURL;
            thread.mStartMessage.obj = new UrlLoadItem(url, postdata,
                    mkHttpHead, parser);
            thread.mOrigUrlItem = (UrlLoadItem) thread.mStartMessage.obj;
            // The static defaults are copied into the item now; later calls to the setters do not
            // change a load that has already been submitted.
            thread.mOrigUrlItem.mReceiveTimeout = getDefaultReceiveTimeout();
            thread.mOrigUrlItem.mConnectTimeout = getDefaultConnectionTimeout();
            // abort and interrupt cancel the returned Future. If no pool thread is idle, the pool
            // starts a new one for this task.
            thread.mFuture = mExecutorService.submit(thread);

            ThreadPoolExecutor tpExecutor = (ThreadPoolExecutor) mExecutorService;

            AspLog.i(TAG, "ThreadPool info: actcount="
                    + tpExecutor.getActiveCount() + ",completedcount="
                    + tpExecutor.getCompletedTaskCount() + ",taskcount="
                    + tpExecutor.getTaskCount() + ",queuecount="
                    + tpExecutor.getQueue().size() + ",threadcount="
                    + tpExecutor.getPoolSize() + ",maxthreadcount="
                    + tpExecutor.getLargestPoolSize() + ",activetime="
                    + tpExecutor.getKeepAliveTime(TimeUnit.SECONDS));

            // This reset is what makes setConnectionTimeout and setReceiveTimeout apply to one
            // call only.
            resetDefaultTimeout();
        }
    }

    public void loadUrl(String url, HttpEntity hpEntity,
            IMakeHttpHead mkHttpHead, HtmlParser parser) {
        // Same as the five-argument entity form with no listener.
        loadUrl(url, hpEntity, mkHttpHead, parser, null);
    }

    // 加载url
    public void loadUrl(String url, HttpEntity hpEntity,
            IMakeHttpHead mkHttpHead, HtmlParser parser, OnUrlLoadEvent listener) {
        UrlLoadThread thread = new UrlLoadThread(listener);

        if (url == null) {
            AspLog.e(TAG,
                    "loadUrl fail, reason is url=null ,stack"
                            + Log.getStackTraceString(new Exception("dbg")));
        } else {
            try {
                // Here the url is encoded before it is trimmed, the reverse of the order used by
                // the String variant and by cancel.
                url = UrlEncoder.encode(url).trim();
            } catch (Exception ex) {
                AspLog.i(TAG, "loadUrl---:" + ex.toString());
                url = url.trim();
            }

            mThreadList.add(thread);
            parser.onPrepare();
            thread.mStartMessage = new LocalMessage();
            thread.mStartMessage.what = MSG_START_LOADURL;
            // The entity is kept by reference; cancel(String, HttpEntity) matches on this same
            // object.
            thread.mStartMessage.obj = new UrlLoadItem(url, hpEntity,
                    mkHttpHead, parser);
            thread.mOrigUrlItem = (UrlLoadItem) thread.mStartMessage.obj;
            thread.mOrigUrlItem.mReceiveTimeout = getDefaultReceiveTimeout();
            thread.mOrigUrlItem.mConnectTimeout = getDefaultConnectionTimeout();
            thread.mFuture = mExecutorService.submit(thread);

            ThreadPoolExecutor tpExecutor = (ThreadPoolExecutor) mExecutorService;

            AspLog.i(TAG, "ThreadPool info: actcount="
                    + tpExecutor.getActiveCount() + ",completedcount="
                    + tpExecutor.getCompletedTaskCount() + ",taskcount="
                    + tpExecutor.getTaskCount() + ",queuecount="
                    + tpExecutor.getQueue().size() + ",threadcount="
                    + tpExecutor.getPoolSize() + ",maxthreadcount="
                    + tpExecutor.getLargestPoolSize() + ",activetime="
                    + tpExecutor.getKeepAliveTime(TimeUnit.SECONDS));
            resetDefaultTimeout();
        }
    }

    // 取消下载
    public void cancel(String url, String postdata) {
        // Stops only the first live load whose stored url equals the trimmed and encoded url and
        // whose post data is equal, with two nulls counting as equal. abort cancels the request,
        // the parser and the future; the interrupt that follows then finds mFuture already cleared
        // by abort.
        if ((url != null) && (mThreadList.size() != 0)) {
            url = url.trim();

            try {
                url = UrlEncoder.encode(url);
            } catch (Exception ex) {
                AspLog.i(TAG, "cancel---:" + ex.toString());
                url = url.trim();
            }

            // Working on a copy lets the loop remove entries from mThreadList without disturbing
            // its own iteration.
            List<UrlLoadThread> threadList = new CopyOnWriteArrayList<UrlLoader.UrlLoadThread>(
                    mThreadList);

            for (UrlLoadThread thread : threadList) {
                if (thread == null) {
                    mThreadList.remove(thread);
                    continue;
                }

                // Example: a load started with loadUrl(u, "a=1") is matched by cancel(u, "a=1")
                // but not by cancel(u, null) or cancel(u, "a=2").
                if ((thread.mOrigUrlItem != null)
                        && (thread.mOrigUrlItem.mUrl != null)
                        && (thread.mOrigUrlItem.mUrl.equals(url))
                        && (((postdata == null) && (thread.mOrigUrlItem.mPostData == null)) || ((postdata != null) && (postdata
                                .equals(thread.mOrigUrlItem.mPostData))))) {
                    thread.abort();
                    thread.interrupt();
                    mThreadList.remove(thread);
                    break;
                }
            }
        }
    }

    /**
     * Works like cancel(String, String), except that the entity is compared by identity. Only the
     * HttpEntity object that was passed to loadUrl matches, not an equal copy of it.
     */
    public void cancel(String url, HttpEntity entity) {
        if ((url != null) && (mThreadList.size() != 0)) {
            url = url.trim();

            try {
                url = UrlEncoder.encode(url);
            } catch (Exception ex) {
                AspLog.i(TAG, "cancel---:" + ex.toString());
                url = url.trim();
            }

            List<UrlLoadThread> threadList = new CopyOnWriteArrayList<UrlLoader.UrlLoadThread>(
                    mThreadList);

            for (UrlLoadThread thread : threadList) {
                if (thread == null) {
                    mThreadList.remove(thread);
                    continue;
                }

                if ((thread.mOrigUrlItem != null)
                        && (thread.mOrigUrlItem.mUrl != null)
                        && (thread.mOrigUrlItem.mUrl.equals(url))
                        && (((entity == null) && (thread.mOrigUrlItem.mEntity == null)) || ((entity != null) && (entity == thread.mOrigUrlItem.mEntity)))) {
                    thread.abort();
                    thread.interrupt();
                    mThreadList.remove(thread);
                    break;
                }
            }
        }
    }

    public void cancelAll() {
        // 遍历线程列表，逐个中断线程并移除
        List<UrlLoadThread> threadList = new CopyOnWriteArrayList<UrlLoader.UrlLoadThread>(
                mThreadList);

        // Clearing first makes getCount read 0 at once, while the copied threads are aborted one
        // by one.
        mThreadList.clear();

        for (UrlLoadThread thread : threadList) {
            if (thread != null) {
                thread.abort();
                thread.interrupt();
            }
        }
    }

    // 返回url加载器对象
    public static UrlLoader getDefault(Context ctx) {
        // Returns the cached instance. A new one is built on first use, or when mMyPid differs
        // from this process's id, and the old instance's context is only logged. ctx is used only
        // when a new instance is built.
        int mypid = android.os.Process.myPid();

        if ((mSingleInstance == null) || (mypid != mSingleInstance.mMyPid)) {
            if (mSingleInstance != null) {
                AspLog.w(TAG, "*** appcontext = "
                        + ctx.getApplicationContext() + " oldcontext="
                        + mSingleInstance.mContext);
            }

            mSingleInstance = new UrlLoader(ctx);
        }

        return mSingleInstance;
    }

    // <K=V>
    private List<NameValuePair> getPostData(String mPara) {
        // Turns a query-style string into form pairs. Empty pieces between '&' are skipped, each
        // piece is split at its first '=' only, and a piece without '=' gets an empty value.
        // Example: "a=1&&b&c=x=y" gives (a,1), (b,""), (c,"x=y"). No decoding is done here;
        // UrlEncodedFormEntity encodes the pairs in doHttpPost. mPara must not be null.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        String[] strs = mPara.split("&");

        for (String str : strs) {

            if (!TextUtils.isEmpty(str)) {
                String[] tmp = str.split("=", 2);

                if ((tmp == null) || (tmp.length <= 0)) {
                    continue;
                }

                BasicNameValuePair value = null;

                if (tmp.length == 1) {
                    value = new BasicNameValuePair(tmp[0], "");
                } else if (tmp.length > 1) {
                    value = new BasicNameValuePair(tmp[0], tmp[1]);
                }

                nameValuePairs.add(value);
            }
        }

        return nameValuePairs;
    }

    public int getCount() {
        return mThreadList.size();
    }

    // 设置Host与IP的对照表
    public void setReplaceHostIPMap(Map<String, String> pIPMap) {
        // Stores the given map object itself, so later changes the caller makes to it are seen by
        // replaceHostWithIp.
        mHostIPMap = pIPMap;
    }

    /**
     * Watchdog that executeHttpRequest schedules on mTimer for one attempt. If it fires before the
     * attempt cancels it, it aborts the request, which makes the blocked execute throw, and sets
     * mIsTimeOut so the catch blocks can tell a watchdog abort from other failures.
     */
    static class ResponseTimerTask extends TimerTask {

        HttpRequestBase mRequest;
        boolean mIsTimeOut;

        ResponseTimerTask(HttpRequestBase httpRequest) {
            mRequest = httpRequest;
            mIsTimeOut = false;
        }

        public boolean isTimeOut() {
            return mIsTimeOut;
        }

        @Override
        public void run() {
            mRequest.abort();
            mIsTimeOut = true;
            AspLog.d(TAG, "Timertask executed, abort http request="
                    + mRequest.getURI());
            mRequest = null;
        }
    }

    /**
     * Wrapper put around every stream handed to the parser. Its close does its work at most once,
     * because both doParse and closeAllInputStream may close the same stream. After closing it
     * drops the wrapped stream, so the other methods take their null branch.
     */
    static final class InputStreamDelegate extends InputStream {

        private InputStream mInputStream;
        private boolean mClosed = false;

        private InputStreamDelegate(InputStream aInputStream) {
            mInputStream = aInputStream;
            // A null source is treated as a stream that is already closed.
            mClosed = ((mInputStream != null) ? false : true);
        }

        @Override
        public int available() throws IOException {
            return ((mInputStream != null) ? mInputStream.available() : 0);
        }

        @Override
        public void close() throws IOException {
            if (!mClosed) {
                if (mInputStream != null) {
                    mClosed = true;
                    mInputStream.close();
                    mInputStream = null;
                } else {
                    mClosed = true;
                }

                super.close();
            }
        }

        @Override
        public void mark(int readLimit) {
            if (mInputStream != null) {
                mInputStream.mark(readLimit);
            }
        }

        @Override
        public boolean markSupported() {
            return ((mInputStream != null) ? mInputStream.markSupported()
                    : false);
        }

        @Override
        public int read() throws IOException {
            return ((mInputStream != null) ? mInputStream.read() : 0);
        }

        @Override
        public int read(byte[] buffer, int offset, int byteCount)
                throws IOException {
            return ((mInputStream != null) ? mInputStream.read(buffer, offset,
                    byteCount) : 0);
        }

        @Override
        public int read(byte[] buffer) throws IOException {
            return ((mInputStream != null) ? mInputStream.read(buffer) : 0);
        }

        @Override
        public void reset() throws IOException {
            if (mInputStream != null) {
                mInputStream.reset();
            }
        }

        @Override
        public long skip(long byteCount) throws IOException {
            return ((mInputStream != null) ? mInputStream.skip(byteCount) : 0L);
        }

    }

    /**
     * Redirect policy for one load. HttpClient calls isRedirectRequested on each response and
     * calls getLocationURI only when that returns true; getLocationURI follows the Location header
     * saved by the first call. Following a redirect swaps the thread's mCurUrlItem, so doParse
     * later sees the final url.
     */
    private class MMRedirectHandler implements RedirectHandler {

        private UrlLoadThread mCurrentThread = null;
        private Header mLocation = null;
        /**
         * These are the request's own params. Each redirect hop updates the proxy here, so the
         * next hop is routed for the new location.
         */
        private HttpParams mParams = null;

        // 重定向
        public MMRedirectHandler(UrlLoadThread curthread, HttpParams params) {
            mCurrentThread = curthread;
            mLocation = null;
            mParams = params; // 参数
        }

        @Override
        public URI getLocationURI(HttpResponse response, HttpContext context)
                throws ProtocolException {
            // The result stays null when no Location header was stored or when the UTF-8 encoding
            // throws.
            URI llocation = null;

            if (mLocation != null) {
                // Keeps the url from before this hop so doParse can report completion against it;
                // after several hops it holds the url from just before the last one.
                mCurrentThread.mBackupOrigUrl = mCurrentThread.mCurUrlItem.mUrl;
                String str = mLocation.getValue();
                NetworkManager.ensureRouteToHost(getContext(), str);
                // The new item keeps the head maker and parser, but it has no post data or entity
                // and its timeouts stay at -1. mOrigUrlItem is left unchanged, so cancel keeps
                // matching the url the caller passed.
                mCurrentThread.mCurUrlItem = new UrlLoadItem(str, (String) null,
                        mCurrentThread.mCurUrlItem.mMKHttpHead,
                        mCurrentThread.mCurUrlItem.mParser);
                AspLog.w(TAG, "Redirect to " + mCurrentThread.mCurUrlItem.mUrl
                        + ",orgUrl=" + mCurrentThread.mOrigUrlItem.mUrl);

                try {
                    llocation = MMURI.create(URLEncoder.encode(
                            mCurrentThread.mCurUrlItem.mUrl, "UTF-8"));
                } catch (UnsupportedEncodingException exe) {
                    exe.printStackTrace();
                }
            }

            return llocation;
        }

        @Override
        public boolean isRedirectRequested(HttpResponse response,
                HttpContext context) {
            StatusLine sl = response.getStatusLine();
            int status = sl.getStatusCode();
            boolean ret = false;

            // Only 301, 302, 303 and 307 can be followed. Every other status, including 3xx codes
            // not listed, returns false, and the response goes to the parser as it is.
            switch (status) {
            case HttpStatus.SC_MOVED_PERMANENTLY:
            case HttpStatus.SC_MOVED_TEMPORARILY:
            case 303:
            case 307:
                mLocation = response.getFirstHeader("Location");

                if (mLocation != null) {
                    String value = mLocation.getValue();
                    AspLog.h(TAG, "RedirectHeader", response.getAllHeaders());
                    AspLog.w(TAG, "isRedirectRequested() Status code1="
                            + status + ",Location=" + value);
                    // The proxy is chosen for the Location value and then set on, or removed from,
                    // the request params before the parser decides. The change stays even if the
                    // parser then declines the redirect.
                    HttpHost proxy = (mCurrentThread.mCurUrlItem.mMKHttpHead != null)
                            ? mCurrentThread.mCurUrlItem.mMKHttpHead.getProxy(value)
                            : null;

                    if (mParams != null) {
                        if (proxy != null) {
                            mParams.setParameter(ConnRoutePNames.DEFAULT_PROXY,
                                    proxy);
                        } else {
                            mParams.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
                        }
                    }

                    // With no parser the redirect is always followed. With one, its
                    // onRedirectRequested decides, given the status, the current url and the new
                    // location.
                    ret = (mCurrentThread.mCurUrlItem.mParser != null
                            ? mCurrentThread.mCurUrlItem.mParser
                                    .onRedirectRequested(status,
                                            mCurrentThread.mCurUrlItem.mUrl,
                                            value)
                            : true);
                } else {
                    ret = false;
                    AspLog.w(TAG, "isRedirectRequested() Status code2="
                            + status + ",Location=null");
                }

                break;
            default:
                ret = false;
                AspLog.w(TAG, "isRedirectRequested() Status code=" + status);
            }

            return ret;
        }
    }

    // url加载线程
    final class UrlLoadThread implements Runnable {

        /**
         * One load as a Runnable. run creates a MessageLooper on the pool thread and handles the
         * start, download, parse and quit messages, with each step posting the next. mHttpRequest
         * is read and written under this object's lock, because abort runs on the caller's thread
         * while the worker is using the request.
         */
        private Future<?> mFuture = null; // 提交到线程池后返回的任务句柄
        private LocalMessage mStartMessage = null; // 本地消息
        /**
         * mOrigUrlItem is the item as submitted and is what cancel matches. mCurUrlItem starts as
         * the same item and is replaced by MMRedirectHandler on each redirect it follows.
         */
        private UrlLoadItem mOrigUrlItem = null;
        private UrlLoadItem mCurUrlItem = null;
        private String mBackupOrigUrl = null;
        private OnUrlLoadEvent mListener; // 监听器
        /**
         * Created in run on the worker thread; it is null before run starts and after run ends.
         */
        public MessageHandler mHandler = null; // 消息处理机制
        private HttpRequestBase mHttpRequest = null; // 请求
        /**
         * Only doHttpGet stores its response here, and run's finally consumes its entity.
         * doHttpPost keeps its response in a local variable.
         */
        private HttpResponse mHttpResponse = null; // 响应
        /**
         * Streams opened for this load. They are closed on the way out of run, and the list itself
         * is set to null at the end of run.
         */
        private List<InputStream> mInputStreams = Collections
                .synchronizedList(new ArrayList<InputStream>());

        // 下载线程
        public UrlLoadThread(OnUrlLoadEvent listener) {
            // The listener may be null, and every callback checks for that.
            mListener = listener;
        }

        // 关闭
        public void abort() {
            // Can be called from any thread. Under the lock it aborts the HTTP request and forgets
            // it, so the next attempt in executeHttpRequest finds null and throws. It then cancels
            // the current item's parser, or the original item's parser if the current item has
            // none, and finally cancels the future with interruption and purges the pool.
            HtmlParser parser = null;

            synchronized (this) {
                if (mHttpRequest != null) {
                    mHttpRequest.abort();
                    mHttpRequest = null;
                }

                if ((mCurUrlItem != null) && (mCurUrlItem.mParser != null)) {
                    parser = mCurUrlItem.mParser;
                }

                if ((parser == null) && (mOrigUrlItem != null)
                        && (mOrigUrlItem.mParser != null)) {
                    parser = mOrigUrlItem.mParser;
                }
            }

            if (parser != null) {
                parser.cancel();
            }

            // mFuture is cleared before the cancel, so a later interrupt or a second abort skips
            // this step.
            Future<?> backupFuture = mFuture;
            mFuture = null;

            if (backupFuture != null) {
                boolean ret = backupFuture.cancel(true);
                AspLog.i(TAG, "task abort1 =" + ret);

                if (mExecutorService instanceof ThreadPoolExecutor) {
                    ((ThreadPoolExecutor) mExecutorService).purge();
                }
            }
        }

        /**
         * Only cancels the future and leaves the HTTP request and parser alone. Called right after
         * abort, it does nothing, because abort has already cleared mFuture.
         */
        public void interrupt() {
            Future<?> backupFuture = mFuture;
            mFuture = null;

            if (backupFuture != null) {
                boolean ret = backupFuture.cancel(true);
                AspLog.i(TAG, "task abort2 =" + ret);

                if (mExecutorService instanceof ThreadPoolExecutor) {
                    ((ThreadPoolExecutor) mExecutorService).purge();
                }
            }
        }

        public void beforeExecute() {
            // Notifies the original item's parser, passing its url and the entity when one is set,
            // or the post data otherwise. Parser exceptions are printed and dropped.
            UrlLoadItem urlItem = getOrigUrlLoadItem();

            if (urlItem != null) {
                HtmlParser parser = urlItem.mParser;

                if (parser != null) {
                    try {
                        if (urlItem.mEntity != null) {
                            parser.beforeExecute(urlItem.mUrl, urlItem.mEntity);
                        } else {
                            parser.beforeExecute(urlItem.mUrl,
                                    urlItem.mPostData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        public void afterExecute() {
            // Sends the same notification as beforeExecute and then removes this thread from
            // mThreadList; the removal does nothing if run has already removed it.
            UrlLoadItem urlItem = getOrigUrlLoadItem();

            if (urlItem != null) {
                HtmlParser parser = urlItem.mParser;

                if (parser != null) {
                    try {
                        if (urlItem.mEntity != null) {
                            parser.afterExecute(urlItem.mUrl, urlItem.mEntity);
                        } else {
                            parser.afterExecute(urlItem.mUrl,
                                    urlItem.mPostData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (mThreadList != null) {
                mThreadList.remove(this);
            }
        }

        public UrlLoadItem getOrigUrlLoadItem() {
            return mOrigUrlItem;
        }

        public UrlLoadItem getCurUrlLoadItem() {
            return mCurUrlItem;
        }

        /**
         * The body runs entirely on the pool thread. The start message is sent only once, since
         * mStartMessage is cleared after sending, and loop returns when a step quits the looper.
         * In finally, the stored response is consumed, the opened streams are closed and
         * onLoadCompleted is called with the original url, unless a cancelled future has
         * interrupted the thread.
         */
        @Override
        // 执行
        public void run() {
            MessageLooper.prepare(); // 本地消息循环
            AspLog.i(TAG, "UrlLoadThread is running in thread:"
                    + Thread.currentThread().getName());
            mHandler = new MessageHandler() {

                @Override
                // 消息处理
                public void handleMessage(LocalMessage msg) {
                    // Each step checks the interrupt flag first. A cancelled load quits the looper
                    // instead of running the next step, and an exception thrown by a step also
                    // quits it, so the load ends without a parse.
                    switch (msg.what) {
                    case MSG_START_LOADURL:
                        // 线程未中断则处理消息，否则退出
                        if (!Thread.currentThread().isInterrupted()) {
                            try {
                                // 处理请求
                                startLoadUrl(msg);
                            } catch (Exception ex) {
                                AspLog.e(
                                        TAG,
                                        "Caught unexcepted exception,callstack="
                                                + Log.getStackTraceString(ex));
                                MessageLooper.myLooper().quit(); // 退出MessageLooper
                            }
                        } else {
                            MessageLooper.myLooper().quit();
                        }

                        break; // 跳出

                    case MSG_DOWNLOAD_FROM_NET:
                        // 线程未中断则处理消息，否则退出
                        if (!Thread.currentThread().isInterrupted()) {
                            try {
                                // 从网络下载
                                downloadFromNet();
                            } catch (Exception ex) {
                                AspLog.e(
                                        TAG,
                                        "Caught unexcepted exception,callstack="
                                                + Log.getStackTraceString(ex));
                                MessageLooper.myLooper().quit(); // 退出MessageLooper
                            }
                        } else {
                            MessageLooper.myLooper().quit();
                        }

                        break; // 跳出

                    case MSG_DOPARSE:
                        // 线程未中断则处理消息，否则退出
                        if (!Thread.currentThread().isInterrupted()) {
                            try {
                                // 解析
                                doParse(msg);
                            } catch (Exception ex) {
                                AspLog.e(
                                        TAG,
                                        "Caught unexcepted exception,callstack="
                                                + Log.getStackTraceString(ex));
                                MessageLooper.myLooper().quit(); // 退出MessageLooper
                            }
                        } else {
                            MessageLooper.myLooper().quit();
                        }

                        break; // 跳出

                    // doParse posts this message, so a normal load ends here, after its parse.
                    case MSG_QUIT: // 退出
                        MessageLooper.myLooper().quit(); // 退出MessageLooper
                        break;

                    default:
                        super.handleMessage(msg);
                        break;
                    }
                }
            };

            // The message built in loadUrl can be targeted only now, because the handler belongs
            // to the looper prepared on this thread.
            if (mStartMessage != null) {
                mStartMessage.setTarget(mHandler); // 设置赋予MessageHandler对象
                mStartMessage.sendToTarget(); // 发送消息至队列
                mStartMessage = null;
            }

            // 消息处理
            try {
                MessageLooper.loop(); // 消息循环
            } catch (Exception e) {
                AspLog.e(TAG, "MessageLooper.looper exception reason=" + e);
            } finally {
                // 资源释放
                if (mHttpResponse != null) {
                    HttpEntity hpEntity = mHttpResponse.getEntity();

                    if (hpEntity != null) {
                        try {
                            hpEntity.consumeContent();
                        } catch (IOException e) {
                            AspLog.e(TAG, "consumeContent exception reason="
                                    + e);
                        }
                    }

                    mHttpResponse = null;
                }

                try {
                    closeAllInputStream();

                    try {
                        // This reports the original url and post data. After a redirect, doParse
                        // has already reported the pre-redirect url, so the listener is notified
                        // twice. Exceptions from the listener are ignored.
                        if ((mListener != null) && (mOrigUrlItem != null)
                                && (!Thread.currentThread()
                                        .isInterrupted())) {
                            mListener.onLoadCompleted(
                                    mOrigUrlItem.mUrl,
                                    mOrigUrlItem.mPostData);
                        }
                    } catch (Exception e2) {
                    }

                    mThreadList.remove(this); // 移除线程
                    mHandler = null; // 消息处理器置空
                    mListener = null; // 监听器置空
                    mHttpRequest = null; // Http请求置空
                    // mInputStreams becomes null here, so the stream helpers must not run after
                    // this point.
                    mInputStreams = null; // Http流置空
                } catch (Exception e1) {
                    AspLog.e(
                            TAG,
                            "Caught unexcepted exception,callstack="
                                    + Log.getStackTraceString(e1));
                }
            }

            AspLog.i(TAG, "UrlLoadThread is completed in thread:"
                    + Thread.currentThread().getName());
        }

        private void pushInputStream(InputStream newis) {
            // Adds a stream only if that same object is not already in the list, so
            // closeAllInputStream never sees it twice.
            List<InputStream> istreams = new CopyOnWriteArrayList<InputStream>(
                    mInputStreams);

            // 判断当前输入流是否已在列表中，如是，则直接返回
            for (InputStream inputStream : istreams) {
                if (inputStream == newis) {
                    return;
                }
            }

            mInputStreams.add(newis);
        }

        // 移除输入流
        private void removeInputStream(InputStream newis) {
            // Removes only the entry that is the same object; equal but distinct streams stay in
            // the list.
            List<InputStream> istreams = new CopyOnWriteArrayList<InputStream>(
                    mInputStreams);

            // 遍历输入流列表，移除指定的输入流对象
            for (InputStream inputStream : istreams) {
                if (inputStream == newis) {
                    mInputStreams.remove(inputStream);
                    break;
                }
            }
        }

        private void closeAllInputStream() {
            // 关闭所有输入流
            if (mInputStreams.size() > 0) {
                // Every tracked stream is closed. A close that throws is logged and the rest are
                // still closed, and the list is emptied afterwards.
                AspLog.w(TAG, "closeAllInputStream size=" + mInputStreams.size());
                List<InputStream> istreams = new CopyOnWriteArrayList<InputStream>(
                        mInputStreams);

                for (InputStream inputStream : istreams) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        AspLog.e(TAG,
                                "close InputStream fail,reason="
                                        + ((e != null) ? e.getMessage()
                                                : "null"));
                    }
                }

                mInputStreams.clear();
            }
        }

        // 开始加载url
        private void startLoadUrl(LocalMessage msg) {
            // Chooses the source for the current item: a cached file, a raw resource, an asset, a
            // local file or the network. Local and cached sources post MSG_DOPARSE with a stream,
            // or with a null stream when opening fails. The network route posts
            // MSG_DOWNLOAD_FROM_NET, and so does a cache entry whose file cannot be opened.
            UrlLoadItem item = (UrlLoadItem) msg.obj;

            // onLoadStarting runs on the pool thread, not on the caller's thread.
            if (mListener != null && !Thread.currentThread().isInterrupted()) {
                mListener.onLoadStarting(item.mUrl, item.mPostData);
            }

            // The parser receives this thread's handler. The item must have a parser, since it is
            // dereferenced here.
            item.mParser.setHandler(mHandler);
            mCurUrlItem = item;

            // loadUrl has already set mOrigUrlItem, so these fill-ins matter only when the start
            // message carries a different item; a missing head maker is then taken from the
            // original item.
            if (mOrigUrlItem == null) {
                mOrigUrlItem = item;
            }

            if (mCurUrlItem.mMKHttpHead == null) { // Head
                mCurUrlItem.mMKHttpHead = mOrigUrlItem.mMKHttpHead;
            }

            CachedUrlManager urlCacheManager = null;

            try {
                urlCacheManager = CachedUrlManager.getDefault(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            CachedUrlManager.CachedUrlItem citem = null;

            // Only plain requests, without post data or an entity, are looked up in the cache. If
            // the manager cannot be obtained or the lookup throws, the cache is simply skipped.
            if ((urlCacheManager != null) && (item.mPostData == null)
                    && (item.mEntity == null)) { // 非空
                try {
                    citem = urlCacheManager.findUrl(mCurUrlItem.mUrl); // 查找
                                                                       // url
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (citem == null) {
                String url = mCurUrlItem.mUrl;

                if (AspireUtils.isRawUrl(url)) {
                    // Raw urls name the resource by the number after their last '/': a url ending
                    // in "/17" opens resource 17. The parse is outside the try, so a non-numeric
                    // tail throws out of startLoadUrl and the looper quits without a parse.
                    int pos = url.lastIndexOf('/');
                    int resid = Integer.parseInt(url.substring(pos + 1)); // 资源id

                    try {
                        Resources res = mContext.getResources();
                        InputStream is = null;

                        is = new InputStreamDelegate(
                                res.openRawResource(resid));
                        // Tracking the stream means run's finally still closes it if the load is
                        // cancelled before doParse does.
                        pushInputStream(is); // 压入输入流
                        msg = mHandler.obtainMessage(MSG_DOPARSE); // 获取解析消息
                        msg.obj = new ParserObject(null, is);
                        msg.sendToTarget(); // 发送消息
                    } catch (Exception ex) {
                        AspLog.v(TAG, "Open res " + url + " fail!");
                        // A missing resource still posts MSG_DOPARSE, with no stream, so the
                        // parser is told and doParse posts the quit.
                        msg = mHandler.obtainMessage(MSG_DOPARSE);
                        msg.obj = new ParserObject(null, null);
                        msg.sendToTarget();
                    }
                } else if (AspireUtils.isAssetUrl(url)) {
                    int pos = url.indexOf('?');
                    String path;

                    // 如果url中有?则去掉
                    if (pos > 0) {
                        path = url.substring("file:///android_asset/".length(),
                                pos);
                        path = AspireUtils.stripAnchor(path);
                    } else {
                        path = url.substring("file:///android_asset/".length());
                        path = AspireUtils.stripAnchor(path);
                    }

                    InputStream is = null;
                    InputStream ris = null;

                    try {
                        is = mContext.getAssets().open(path);
                        ris = new InputStreamDelegate(is);
                        pushInputStream(ris);
                        msg = mHandler.obtainMessage(MSG_DOPARSE);
                        msg.obj = new ParserObject(null, ris);
                        msg.sendToTarget();
                    } catch (Exception ex) {
                        // Only one of the two is closed: the wrapper when it exists, since closing
                        // it also closes the stream it wraps.
                        if (ris != null) {
                            try {
                                ris.close();
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }
                        } else if (is != null) {
                            try {
                                is.close();
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }
                        }

                        AspLog.v(TAG, "Open asset " + url
                                + " fail! reason=" + ex);
                        msg = mHandler.obtainMessage(MSG_DOPARSE);
                        msg.obj = new ParserObject(null, null);
                        msg.sendToTarget();
                    }
                } else if (AspireUtils.isFileUrl(url)) {
                    int pos = url.indexOf('?');
                    String path;

                    if (pos > 0) {
                        path = url.substring("file://".length(), pos);
                        path = AspireUtils.stripAnchor(path);
                    } else {
                        path = url.substring("file://".length());
                        path = AspireUtils.stripAnchor(path);
                    }

                    InputStream is = null;
                    InputStream ris = null;

                    try {
                        is = new FileInputStream(path);
                        ris = new InputStreamDelegate(is);
                        pushInputStream(ris);
                        msg = mHandler.obtainMessage(MSG_DOPARSE);
                        msg.obj = new ParserObject(null, ris);
                        msg.sendToTarget();
                    } catch (Exception ex) {
                        if (ris != null) {
                            try {
                                ris.close();
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }
                        } else if (is != null) {
                            try {
                                is.close();
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }
                        }

                        AspLog.v(TAG, "Open file " + url
                                + " fail! reason=" + ex);
                        msg = mHandler.obtainMessage(MSG_DOPARSE);
                        msg.obj = new ParserObject(null, null);
                        msg.sendToTarget();
                    }
                } else {
                    mHandler.obtainMessage(MSG_DOWNLOAD_FROM_NET).sendToTarget();
                }
            } else { // 找到缓存的url
                // A cache hit reads the stored file. If the file cannot be opened, the load falls
                // back to the network instead of parsing nothing.
                InputStream is = null;
                InputStream ris = null;

                try {
                    AspLog.v(TAG, "Found (" + mCurUrlItem.mUrl
                            + ") CacheUrlItem=" + citem.mFileName);
                    is = new FileInputStream(citem.mFileName);
                    ris = new InputStreamDelegate(is);
                    pushInputStream(ris);
                    msg = mHandler.obtainMessage(MSG_DOPARSE);
                    msg.obj = new ParserObject(null, ris);
                    msg.sendToTarget();
                } catch (Exception ex) {
                    if (ris != null) {
                        try {
                            ris.close();
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    } else if (is != null) {
                        try {
                            is.close();
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }

                    AspLog.v(TAG, "Found CacheUrlItem " + citem.mFileName
                            + ",but open fail");
                    mHandler.obtainMessage(MSG_DOWNLOAD_FROM_NET).sendToTarget();
                }
            }
        }

        // 从网络下载
        private void downloadFromNet() {
            // Sends a GET when the current item has neither post data nor an entity, and a POST
            // otherwise. Each of those methods posts its own MSG_DOPARSE; an exception escaping
            // them is only logged here.
            try {
                if ((mCurUrlItem.mPostData == null)
                        && (mCurUrlItem.mEntity == null)) {
                    doHttpGet();
                } else {
                    doHttpPost(); // 执行请求
                }
            } catch (Exception e) {
                AspLog.e(TAG, "downloadFromNet fail,reason=" + e);
                e.printStackTrace();
            }
        }

        /**
         * Payload of MSG_DOPARSE. The response is null for local, cached and failed loads, and the
         * stream is null when nothing could be opened.
         */
        private class ParserObject {

            HttpResponse mHttpResponse = null; // 响应
            InputStream mInputStream = null; // 输入流

            ParserObject(HttpResponse httpres, InputStream is) {
                mHttpResponse = httpres;
                mInputStream = is;
            }
        }

        // 判断响应结果是否OK
        private boolean responseOK(HttpResponse httpres, InputStream is) {
            // True for a stream without an HTTP response, as with local or cached sources, and for
            // a response that has a stream and status 200 or 206. Example: a 404 with a body
            // stream gives false, as does any response without a stream. The result only decides
            // whether request headers are logged; doParse hands the data to the parser either way.
            boolean ret = true;

            if (httpres != null) {
                StatusLine sl = httpres.getStatusLine(); // 状态行

                if ((is == null) || (sl == null)
                        || ((sl.getStatusCode() != HttpStatus.SC_OK) && (sl
                                .getStatusCode() != HttpStatus.SC_PARTIAL_CONTENT))) {
                    ret = false;
                }
            } else if (is == null) {
                ret = false;
            }

            return ret;
        }

        // 解析
        private String doParse(LocalMessage msg) {
            // Hands the response and stream to the current item's parser, so after a redirect the
            // parser sees the final url and that item's post data, which a redirect item never
            // has. The return value is the text of the last Content-Length header, or "" when
            // there is none; the handler in run ignores it.
            ParserObject obj = (ParserObject) msg.obj; // 解析对象
            HtmlParser parser = mCurUrlItem.mParser; // 解析器
            String url = mCurUrlItem.mUrl; // url
            String postdata = mCurUrlItem.mPostData;
            HttpResponse httpresp = obj.mHttpResponse; // 响应
            InputStream in = obj.mInputStream; // 输入流
            String retruncode = "";

            try { // 设置请求
                // The parser can reach the live request and entity only during this call; the
                // finally block clears both.
                parser.setHttpRequest(mHttpRequest);
                parser.setHttpEntity(mCurUrlItem.mEntity);

                if (!responseOK(httpresp, in)) {
                    Header[] sdks = null;

                    synchronized (this) {
                        if (mHttpRequest != null) {
                            sdks = mHttpRequest.getAllHeaders();
                        }
                    }

                    if (sdks != null) {
                        AspLog.e(
                                TAG,
                                "respfail is="
                                        + in
                                        + ",status="
                                        + ((httpresp != null) ? httpresp
                                                .getStatusLine()
                                                : "httpres is null"));
                        AspLog.e(TAG, "respfail, url=" + url
                                + ",request header list as following:");
                        AspLog.h(TAG, "respfail ,reqheader", sdks);
                    }
                }

                if (httpresp != null) {
                    Header lastHeader = httpresp
                            .getLastHeader("Content-Length");

                    if (lastHeader != null) {
                        retruncode = lastHeader.getValue();
                    }
                }

                parser.doParse(url, httpresp, in, postdata);
            } catch (Exception ex) {
                AspLog.e(TAG, "doParse ,reason=" + Log.getStackTraceString(ex));
            } finally {
                parser.setHttpRequest(null);
                parser.setHttpEntity(null);

                synchronized (this) {
                    // A request that is still unaborted is aborted here, which ends any connection
                    // the response still holds if the parser left the body unread.
                    if ((mHttpRequest != null) && (!mHttpRequest.isAborted())) {
                        mHttpRequest.abort(); // 中止请求
                    }
                }

                try {
                    if ((httpresp != null) && (httpresp.getEntity() != null)) {
                        httpresp.getEntity().consumeContent();
                    }
                } catch (Exception ex2) {
                    AspLog.e(TAG, "consumeContent exception reason=" + ex2);
                }

                if (in != null) {
                    try {
                        // The stream is taken off the tracking list before it is closed; the
                        // wrapper's closed flag turns any later close into a no-op.
                        removeInputStream(in);
                        in.close();
                    } catch (Exception ex3) {
                        ex3.printStackTrace();
                    }
                }
            }

            // Any earlier MSG_QUIT is removed, so exactly one quit is queued and the looper ends
            // after this parse.
            if (mHandler.hasMessages(MSG_QUIT)) {
                mHandler.removeMessages(MSG_QUIT); // 移除消息
            }

            mHandler.obtainMessage(MSG_QUIT).sendToTarget(); // 退出MessageLooper

            // Reports completion only for a redirected load, using the url from before the last
            // redirect when there is one; run's finally reports again with the original url.
            if ((mListener != null) && (mOrigUrlItem != mCurUrlItem)
                    && (!Thread.currentThread().isInterrupted())) {
                if (mBackupOrigUrl != null) {
                    mListener.onLoadCompleted(mBackupOrigUrl,
                            mCurUrlItem.mPostData);
                } else {
                    mListener.onLoadCompleted(mCurUrlItem.mUrl,
                            mCurUrlItem.mPostData);
                }
            }

            return retruncode;
        }

        // 读取错误响应中的错误码
        private void handleException(HttpResponse httpres) {
            String url = mOrigUrlItem.mUrl; // 原url
            String ppsCode = null; // pps返回的错误码

            if ((url != null) && (url.length() >= 1)) {
                String notifyQueryId = null;

                if ((notifyQueryId == null) || (notifyQueryId.length() >= 1)) {
                    if (httpres != null) {
                        Header header = httpres.getFirstHeader("Pps-Code");

                        if (header != null) {
                            ppsCode = header.getValue();
                        }

                        if ((ppsCode == null) || (ppsCode.length() < 1)) { // 为空或长度小于1的时候
                            int code = httpres.getStatusLine().getStatusCode();
                            ppsCode = String.valueOf(code); // 字符串化错误码
                        }
                    }
                }
            }
        }

        // 执行Http请求，最多尝试3次，连接失败抛出原异常，其它失败则抛出SocketTimeoutException
        private HttpResponse executeHttpRequest() throws Exception {
            // Each attempt runs the current mHttpRequest under a 20 s watchdog. A null response, a
            // null status line, or a 400 from a request whose URI contains "10086" is retried
            // after the body is consumed. NullPointerException is retried on every attempt, and
            // UnknownHostException triggers replaceHostWithIp and a retry. Between attempts, idle
            // connections older than 1 s are closed and the thread sleeps for 250, 500, then 750
            // ms.
            int retryTime = 0; // 尝试次数
            HttpResponse httpRes = null; // 响应
            ResponseTimerTask responseTimerTask = null;
            boolean replaced = false; // 替换

            while (retryTime < 3) { // 尝试3次
                retryTime++;

                try {
                    HttpRequestBase request = null;
                    synchronized (this) {
                        if (mHttpRequest != null) {
                            // A request aborted by the watchdog in an earlier attempt cannot be
                            // executed again, so a clone replaces it in mHttpRequest, and abort
                            // then acts on the clone.
                            if (mHttpRequest.isAborted()) {
                                AspLog.w(TAG,
                                        mHttpRequest
                                                + " isAborted, need renew!");
                                mHttpRequest = (HttpRequestBase) mHttpRequest
                                        .clone();
                            }
                        }

                        request = mHttpRequest;

                        // mHttpRequest is null here after abort. The exception thrown lands in the
                        // generic catch below and is handled like any other failure.
                        if (request == null) {
                            throw new Exception("be abort!");
                        }
                    }

                    AspLog.d(TAG, "request host="
                            + request.getURI().getHost());
                    NetworkManager.ensureRouteToHost(mContext, request
                            .getURI().toString(), request.getParams());
                    // A new watchdog is made for each attempt; it is cancelled as soon as execute
                    // returns or fails, unless it has already fired.
                    responseTimerTask = new ResponseTimerTask(request);
                    mTimer.schedule(responseTimerTask, MAX_RESPONSE_TIME);
                    HeaderIterator it = request.headerIterator();
                    AspLog.w(TAG, "request heades: \n");

                    while (it.hasNext()) { // 遍历请求头
                        Header header = it.nextHeader();
                        AspLog.w(TAG, header.getName() + " : "
                                + header.getValue());
                    }

                    httpRes = mHttpClient.execute(request); // 执行请求
                    boolean cancelStatus = responseTimerTask.cancel();
                    AspLog.d(TAG,
                            "HttpClient execute ok, cancel timertask="
                                    + cancelStatus);

                    if (httpRes != null) {
                        // Once a replacement has happened, replaced stays true for the rest of
                        // this call, so a later successful response carries the rewritten URI in
                        // this header.
                        if (replaced) {
                            httpRes.addHeader("ReplaceHostWithIpUrl",
                                    request.getURI().toString());
                        }

                        it = httpRes.headerIterator();
                        AspLog.w(TAG, "response heades: \n");

                        while (it.hasNext()) {
                            Header header = it.nextHeader();
                            AspLog.w(TAG, header.getName() + " : "
                                    + header.getValue());
                        }

                        if ((httpRes.getStatusLine() == null)
                                || ((httpRes.getStatusLine()
                                        .getStatusCode() == HttpStatus.SC_BAD_REQUEST) && (request
                                        .getURI().toString()
                                        .contains("10086")))) {
                            AspLog.d(TAG,
                                    "Get response 400 error from 10086, try again.");

                            if (httpRes.getEntity() != null) {
                                try {
                                    httpRes.getEntity().consumeContent();
                                } catch (IOException e) {
                                    AspLog.e(TAG, "consumeContent exception reason=" + e);
                                }
                            }
                        } else {
                            return httpRes;
                        }
                    } else {
                        AspLog.d(TAG, "Get response null error, try again.");
                    }
                } catch (NullPointerException ex) {
                    // NullPointerException from execute is retried on all three attempts, unlike
                    // the generic case below.
                    if ((responseTimerTask != null)
                            && (!responseTimerTask.isTimeOut())) {
                        boolean cancelStatus = responseTimerTask.cancel();
                        AspLog.w(TAG, "HttpClient execute error, cancel timertask="
                                + cancelStatus);
                    }

                    AspLog.d(TAG,
                            "Found apache http client bug, retry the connection. retry time: "
                                    + retryTime + ",reason=" + ex);
                } catch (UnknownHostException ex) {
                    if ((responseTimerTask != null)
                            && (!responseTimerTask.isTimeOut())) {
                        boolean cancelStatus = responseTimerTask.cancel();
                        AspLog.w(TAG,
                                "HttpClient execute error, cancel timertask="
                                        + cancelStatus);
                    }

                    AspLog.e(TAG, "executeHttpRequest fail, reason=" + ex);
                    // A successful replacement rewrites the URI of mHttpRequest in place, so the
                    // next attempt connects to the mapped host. With no mapping, the same URI is
                    // tried again.
                    replaced = replaceHostWithIp();
                } catch (Exception ex2) {
                    if ((responseTimerTask != null)
                            && (!responseTimerTask.isTimeOut())) {
                        boolean cancelStatus = responseTimerTask.cancel();
                        AspLog.w(TAG, "HttpClient execute error, cancel timertask="
                                + cancelStatus + ",reason=" + ex2);
                    } else {
                        AspLog.d(TAG,
                                "catch Exception,reason is timertask timeout! reason="
                                        + ex2);
                    }

                    // 其它异常从第2次尝试起不再重试
                    if (retryTime >= 2) {
                        mTimer.purge(); // 计时器清除

                        // Connect failures leave through the original exception, which doHttpGet
                        // and doHttpPost map to ERR_CONNECTTIMEOUT. Any other error, a watchdog
                        // abort included, breaks out and becomes the SocketTimeoutException below,
                        // which they map to ERR_SOCKETTIMEOUT.
                        if ((ex2 instanceof ConnectException)
                                || (ex2 instanceof ConnectTimeoutException)) {
                            throw ex2;
                        }

                        break;
                    }
                }

                mTimer.purge(); // 计时器清除
                ClientConnectionManager ccm = mHttpClient
                        .getConnectionManager();

                if (ccm != null) {
                    ccm.closeExpiredConnections();
                    ccm.closeIdleConnections(1, TimeUnit.SECONDS);
                }

                // The back-off grows with the attempt number: 250, 500, then 750 ms, and the third
                // sleep also runs before the final throw. The sleep is outside the try, so an
                // interrupt from a cancelled future leaves as InterruptedException instead of
                // being retried.
                Thread.sleep(retryTime * 250);

                AspLog.v(TAG, mHttpRequest
                        + " connection error，retryTime = "
                        + retryTime);
            }

            // Reached after three retried attempts or after an early break; the message carries
            // the attempt count.
            throw new SocketTimeoutException(
                    "network error, reconnect" + retryTime
                            + " times)");
        }

        // 替换domian为Ip
        private boolean replaceHostWithIp() {
            // Looks up the request's host in mHostIPMap and, when it is mapped, replaces the first
            // match in the whole URI text with the mapped value. replaceFirst reads the host as a
            // regular expression, so a '.' in it matches any character. Returns whether the URI
            // was changed.
            boolean ret = false; // 结果状态
            HttpRequestBase hrb = mHttpRequest;

            if (hrb != null) {
                URI uri = hrb.getURI();

                if (uri != null) {
                    String host = uri.getHost();

                    if (mHostIPMap != null) {
                        if (mHostIPMap.get(host) != null) {
                            AspLog.v(TAG, host + " IP is" + mHostIPMap.get(host));
                            String oldurl = uri.toString();
                            String newurl = oldurl.replaceFirst(host,
                                    mHostIPMap.get(host)); // 替换
                            hrb.setURI(MMURI.create(newurl));
                            AspLog.v(TAG, "replace domain to IP, reconnect "
                                    + newurl);
                            ret = true;
                        }
                    }
                }
            }

            return ret; // 返回结果状态
        }

        // Http get请求
        private void doHttpGet() {
            // Builds a GET for the current url, applies headers, proxy and timeouts, installs a
            // redirect handler and runs executeHttpRequest, then posts the response body stream
            // with MSG_DOPARSE. On failure it sets the parser's error and posts MSG_DOPARSE with
            // no response and no stream, so doParse still runs and posts the quit.
            boolean lexcept = false; // 异常

            try {
                String fixedurl = mCurUrlItem.mUrl; // url
                AspLog.w(TAG, "doHttpGet fixedurl=" + fixedurl);
                HttpRequestBase hrb = null; // Http底层请求

                synchronized (this) {
                    // The request is assigned under the lock because abort may read and clear it
                    // from another thread at any time.
                    mHttpRequest = new HttpGet(fixedurl);
                    hrb = mHttpRequest;
                }

                HttpHost proxy = null; // 代理

                // The head maker is optional here; without one, no headers are added and no proxy
                // is used.
                if (mCurUrlItem.mMKHttpHead != null) {
                    mCurUrlItem.mMKHttpHead.makeHttpHead(hrb, true);
                    proxy = mCurUrlItem.mMKHttpHead.getProxy(mCurUrlItem.mUrl);
                }

                if (mCurUrlItem.mParser != null) {
                    // The parser's error is reset to code 0, so only a failure of this request is
                    // reported.
                    mCurUrlItem.mParser.setError(0, "", null);
                }

                // These params belong to this request, not to the shared client. The proxy and
                // timeouts written here apply only to this request's execute.
                HttpParams params = hrb.getParams(); // 获取参数

                if (proxy != null) {
                    params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                } else {
                    params.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
                }

                // Example: the default mConnectTimeout of 15000 is applied as it is, while an
                // mReceiveTimeout of -1 becomes 0, which HttpClient reads as no timeout.
                if (mCurUrlItem.mConnectTimeout > 0) {
                    HttpConnectionParams.setConnectionTimeout(params,
                            mCurUrlItem.mConnectTimeout);
                } else {
                    HttpConnectionParams.setConnectionTimeout(params, 0);
                }

                if (mCurUrlItem.mReceiveTimeout > 0) {
                    HttpConnectionParams.setSoTimeout(params,
                            mCurUrlItem.mReceiveTimeout);
                } else {
                    HttpConnectionParams.setSoTimeout(params, 0);
                }

                AspLog.w(TAG, "Http get url=" + mCurUrlItem.mUrl + " proxy="
                        + ((proxy == null) ? "" : proxy.getHostName() + ":"
                                + proxy.getPort()));

                // The handler keeps this thread and these request params, so redirects update this
                // load's mCurUrlItem and proxy.
                MMRedirectHandler rh = new MMRedirectHandler(this, params);

                // The redirect handler must be installed before execute. It is cleared from the
                // per-thread map once execute returns or throws.
                mHttpClient.setRedirectHandler(rh);
                UrlLoader.setRedirectHandler(rh);
                try {
                    mHttpResponse = executeHttpRequest(); // 会有重定向出现
                } finally {
                    UrlLoader.setRedirectHandler(null);
                }
                // The entity is not checked for null; a response without one ends in the generic
                // catch with ERR_OTHER.
                LocalMessage msg = mHandler.obtainMessage(MSG_DOPARSE);
                InputStream is = null; // 输入流

                is = new InputStreamDelegate(mHttpResponse.getEntity()
                        .getContent());
                pushInputStream(is);
                msg.obj = new ParserObject(mHttpResponse, is);
                msg.sendToTarget(); // 发送消息
                handleException(mHttpResponse); // 处理异常响应
            } catch (SocketTimeoutException e1) { // 网络或服务器无响应
                // Most network failures arrive here, because executeHttpRequest turns every
                // failure other than a connect failure into SocketTimeoutException.
                lexcept = true;

                synchronized (this) {
                    if (mHttpRequest != null) {
                        mHttpRequest.abort();
                    }
                }

                AspLog.w(TAG, "Http get url reason=网络或服务器无响应,url="
                        + mCurUrlItem.mUrl);
                mCurUrlItem.mParser.setError(ERR_SOCKETTIMEOUT, mContext
                        .getResources().getString(R.string.connect_error),
                        Log.getStackTraceString(e1));
            } catch (ConnectException e1) { // 如果连接服务器超时
                // ConnectException and ConnectTimeoutException get the same code and message;
                // executeHttpRequest rethrows them from the second or third attempt.
                lexcept = true;

                synchronized (this) {
                    if (mHttpRequest != null) {
                        mHttpRequest.abort();
                    }
                }

                AspLog.w(TAG, "Http get url reason1=连接服务器超时,url="
                        + mCurUrlItem.mUrl);
                mCurUrlItem.mParser.setError(ERR_CONNECTTIMEOUT, mContext
                        .getResources().getString(
                                R.string.download_networkunavailable),
                        Log.getStackTraceString(e1));
            } catch (ConnectTimeoutException e1) {
                lexcept = true;

                synchronized (this) {
                    if (mHttpRequest != null) {
                        mHttpRequest.abort();
                    }
                }

                AspLog.w(TAG, "Http get url reason2=连接服务器超时,url="
                        + mCurUrlItem.mUrl);
                mCurUrlItem.mParser.setError(ERR_CONNECTTIMEOUT, mContext
                        .getResources().getString(
                                R.string.download_networkunavailable),
                        Log.getStackTraceString(e1));
            } catch (Exception e2) {
                handleException(mHttpResponse); // 处理异常响应
                lexcept = true; // 异常状态
                synchronized (this) {
                    if (mHttpRequest != null) {
                        mHttpRequest.abort();
                    }
                }

                AspLog.e(TAG, "doHttpGet fail, reason=" + e2);
                // The localized message is preferred. getMessage is the fallback when it is null
                // or empty, and it may be null too.
                String errmsg = e2.getLocalizedMessage(); // 错误信息

                if ((errmsg == null) || (errmsg.length() == 0)) {
                    errmsg = e2.getMessage();
                }

                mCurUrlItem.mParser.setError(ERR_OTHER, errmsg,
                        Log.getStackTraceString(e2));
            }

            // Every caught failure ends with an empty parse, so doParse still runs and posts
            // MSG_QUIT.
            if (lexcept) {
                LocalMessage msg = mHandler.obtainMessage(MSG_DOPARSE);
                msg.obj = new ParserObject(null, null);
                msg.sendToTarget();
            }
        }

        // Http Post请求
        private void doHttpPost() {
            // Follows the same flow as doHttpGet but with a POST body. Unlike doHttpGet, it uses
            // the head maker without a null check and keeps the response local instead of storing
            // it in mHttpResponse. It writes the proxy to the params after making the redirect
            // handler, but still before execute.
            boolean lexcept = false; // 异常

            try {
                String fixedurl = mCurUrlItem.mUrl; // url
                AspLog.w(TAG, "doHttpPost fixedurl=" + fixedurl);
                HttpRequestBase hrb = null;

                synchronized (this) {
                    mHttpRequest = new HttpPost(fixedurl);
                    hrb = mHttpRequest;
                }

                mCurUrlItem.mMKHttpHead.makeHttpHead(hrb, true); // create Http
                                                                 // Header
                mCurUrlItem.mParser.setError(0, "", null); // 设置错误
                HttpEntity entity = null;

                // Post data wins over the entity. A post string is split by getPostData and sent
                // as a UTF-8 form; the item's entity is used only when there is no post data.
                if (mCurUrlItem.mPostData != null) {
                    List<NameValuePair> nvpList = getPostData(mCurUrlItem.mPostData); // 获得请求参数

                    try {
                        entity = new UrlEncodedFormEntity(nvpList, "UTF-8"); // 编码
                    } catch (Exception e) {
                        // If the form cannot be built, an empty parse is posted and the method
                        // returns without setting an error, so the parser sees code 0 with no
                        // stream.
                        LocalMessage msg = mHandler.obtainMessage(MSG_DOPARSE);
                        msg.obj = new ParserObject(null, null);
                        msg.sendToTarget();
                        return;
                    }
                } else {
                    entity = mCurUrlItem.mEntity;
                }

                ((HttpPost) hrb).setEntity(entity);
                HttpHost proxy = mCurUrlItem.mMKHttpHead
                        .getProxy(mCurUrlItem.mUrl); // 取得代理
                HttpParams params = hrb.getParams(); // 获取参数

                if (mCurUrlItem.mConnectTimeout > 0) {
                    HttpConnectionParams.setConnectionTimeout(params,
                            mCurUrlItem.mConnectTimeout);
                } else {
                    HttpConnectionParams.setConnectionTimeout(params, 0);
                }

                if (mCurUrlItem.mReceiveTimeout > 0) {
                    HttpConnectionParams.setSoTimeout(params,
                            mCurUrlItem.mReceiveTimeout);
                } else {
                    HttpConnectionParams.setSoTimeout(params, 0);
                }

                AspLog.w(TAG,
                        "Http post url="
                                + mCurUrlItem.mUrl
                                + " data="
                                + mCurUrlItem.mPostData
                                + " proxy="
                                + ((proxy == null) ? "" : proxy.getHostName()
                                        + ":" + proxy.getPort()));
                MMRedirectHandler rh = new MMRedirectHandler(this, params);
                mHttpClient.setRedirectHandler(rh); // 请求重定向
                UrlLoader.setRedirectHandler(rh);

                if (proxy != null) {
                    params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy); // 设置代理
                } else {
                    params.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
                }

                HttpResponse httpres = null;
                try {
                    httpres = executeHttpRequest(); // 执行请求
                } finally {
                    UrlLoader.setRedirectHandler(null);
                }
                LocalMessage msg = mHandler.obtainMessage(MSG_DOPARSE);
                InputStream is = null;
                is = new InputStreamDelegate(httpres.getEntity().getContent());
                pushInputStream(is);
                msg.obj = new ParserObject(httpres, is); // 解析对象
                msg.sendToTarget();
                handleException(mHttpResponse);
            } catch (SocketTimeoutException e1) {
                lexcept = true;

                synchronized (this) {
                    if (mHttpRequest != null) {
                        mHttpRequest.abort();
                    }
                }

                mCurUrlItem.mParser.setError(ERR_SOCKETTIMEOUT, mContext
                        .getResources().getString(R.string.connect_error),
                        Log.getStackTraceString(e1));
            } catch (ConnectException e1) {
                lexcept = true;

                synchronized (this) {
                    if (mHttpRequest != null) {
                        mHttpRequest.abort();
                    }
                }

                mCurUrlItem.mParser
                        .setError(
                                ERR_CONNECTTIMEOUT,
                                mContext.getResources()
                                        .getString(
                                                R.string.download_networkunavailable),
                                Log.getStackTraceString(e1));
            } catch (ConnectTimeoutException e1) {
                lexcept = true;

                synchronized (this) {
                    if (mHttpRequest != null) {
                        mHttpRequest.abort();
                    }
                }

                mCurUrlItem.mParser
                        .setError(
                                ERR_CONNECTTIMEOUT,
                                mContext.getResources()
                                        .getString(
                                                R.string.download_networkunavailable),
                                Log.getStackTraceString(e1));
            } catch (Exception e2) {
                handleException(mHttpResponse); // 处理异常响应
                lexcept = true;

                synchronized (this) {
                    if (mHttpRequest != null) {
                        mHttpRequest.abort();
                    }
                }

                AspLog.e(TAG, "doHttpPost fail, reason=" + e2);
                String errmsg = e2.getLocalizedMessage();

                if ((errmsg == null) || (errmsg.length() == 0)) {
                    errmsg = e2.getMessage();
                }

                mCurUrlItem.mParser.setError(ERR_OTHER, errmsg,
                        Log.getStackTraceString(e2));
            }

            if (lexcept) {
                LocalMessage msg = mHandler.obtainMessage(MSG_DOPARSE);
                msg.obj = new ParserObject(null, null);
                msg.sendToTarget();
            }
        } // end doHttpPost
    } // end #UrlLoadThread#

    /**
     * One request target: a url plus post data or an entity, never both through these
     * constructors, with the head maker and parser that serve it. The timeouts start at -1 and
     * loadUrl fills them in; an item made for a redirect keeps -1.
     */
    public static class UrlLoadItem { // url加载项，主体为URI加请求体

        public UrlLoadItem(String url, String postdata,
                IMakeHttpHead mkHttpHead, HtmlParser parser) {
            mUrl = url;
            mPostData = postdata;
            mEntity = null;
            mMKHttpHead = mkHttpHead;
            mReceiveTimeout = -1;
            mConnectTimeout = -1;
            mParser = parser;
        }

        public UrlLoadItem(String url, HttpEntity hpEntity,
                IMakeHttpHead mkHttpHead, HtmlParser parser) {
            mUrl = url;
            mPostData = null;
            mEntity = hpEntity;
            mMKHttpHead = mkHttpHead;
            mReceiveTimeout = -1;
            mConnectTimeout = -1;
            mParser = parser;
        }

        public String mUrl;
        public String mPostData;
        public HttpEntity mEntity;
        /**
         * Milliseconds. When the request is built, a value of 0 or less becomes 0, meaning no
         * limit.
         */
        public int mReceiveTimeout;
        public int mConnectTimeout;
        IMakeHttpHead mMKHttpHead;
        HtmlParser mParser;

        // 清空加载项
        public void reset() {
            // Drops the references but leaves both timeouts as they were.
            mUrl = null;
            mPostData = null;
            mEntity = null;
            mMKHttpHead = null;
            mParser = null;
        }
    }

    // 监听器
    public static interface OnUrlLoadEvent {
        /**
         * Both callbacks run on the pool thread, not the caller's thread; onLoadStarting is
         * skipped when the thread is already interrupted.
         */
        void onLoadStarting(String url, String postdata);

        /**
         * Called from doParse for redirected loads and from the end of run. It is not called when
         * the thread was interrupted or when loadUrl rejected a null url.
         */
        void onLoadCompleted(String url, String postdata);
    }

    /**
     * Declared last but created in the constructor, so it exists before any load runs; all loads
     * of this instance share it.
     */
    private Timer mTimer;
}
