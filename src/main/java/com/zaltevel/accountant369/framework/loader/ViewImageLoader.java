/*
 * Loads bitmaps by url into Android views, as the image or as the background, and applies them on
 * the main thread. startImageLoader first tries a copy from BitmapReference's cache, hands the
 * request to FlingDrawableLoader while the view flings, and withdraws the view from its previous
 * url. It then joins the view to a load already in flight for the same url, or submits a new
 * MyBitmapEventListener to BitmapLoader. On success the listener gives each view its own bitmap
 * and queues an UpdateTask, and addQueue has doUpdate run on the main thread; from worker threads
 * this happens at most about every 300 ms. The view tag, set under the view's lock, is the state
 * all paths share: a result is applied, or a failure reported, only while the tag still names the
 * requested url.
 */
package com.zaltevel.accountant369.framework.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltevel.accountant369.framework.util.AspLog;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.framework.util.UrlEncoder;
import com.zaltevel.accountant369.framework.util.ReflectHelper;
import com.zaltevel.accountant369.framework.view.IRecycledImageView;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ViewImageLoader implements IViewDrawableLoader {
    private static final String TAG = "ViewImageLoader";

    /**
     * Message codes handled by MyHandler. Each value is one more than the previous one, so all
     * five are distinct.
     */
    private static final int MSG_LOAD_BITMAP_SUCCESS = 1;
    private static final int MSG_LOAD_BITMAP_FAIL = MSG_LOAD_BITMAP_SUCCESS + 1;
    private static final int MSG_DO_UPDATE_NOW = MSG_LOAD_BITMAP_FAIL + 1;
    private static final int MSG_LOAD_BITMAP_FAIL2 = MSG_DO_UPDATE_NOW + 1;
    private static final int MSG_DO_UPDATE_LATER = MSG_LOAD_BITMAP_FAIL2 + 1;

    /**
     * onBitmapLoadFail increments the count before comparing. With the value 2, the first failure
     * gives 1 < 2, so one reload starts; the second failure is reported.
     */
    private static final int MAX_FAIL_COUNT = 2;

    /**
     * onViewImagePrepare may return a replacement bitmap for one view; null or the same bitmap
     * means the loaded bitmap is used. onViewImageChanged reports true after a bitmap is applied
     * and false after a failure.
     */
    public interface ViewImageListener {
        public Bitmap onViewImagePrepare(View view, Bitmap bitmap);

        public void onViewImageChanged(View view, boolean success);
    }

    private Context mContext;

    private String mBaseUrl;
    private BitmapLoader mBitmapLoader;
    /**
     * Maps the resolved url to the listener whose load is still in flight, so a second view asking
     * for the same url joins that load instead of starting another.
     */
    private Map<String, MyBitmapEventListener> mLoadingUrlMap;
    /**
     * Results delivered on any thread wait here until they are drained and applied on the main
     * thread.
     */
    private List<UpdateTask> mUpdateQueue;

    /**
     * When true, calls to startImageLoader from any thread other than the main thread are ignored.
     */
    private boolean mLoadOnlyInUI = false;

    private Handler mHandler;
    private Thread mUiThread;
    private FlingDrawableLoader mFlingDrawableLoader;

    private ViewImageListener mViewImageListener;

    public ViewImageLoader(Context context) {
        this(context, false);
    }

    public ViewImageLoader(Context context, boolean onlyinui) {
        mUpdateQueue = Collections.synchronizedList(new ArrayList<UpdateTask>());
        mLoadingUrlMap = new ConcurrentHashMap<String, MyBitmapEventListener>();

        mContext = context;
        mBitmapLoader = BitmapLoader.getInstance(context);

        // The handler and the UI thread both come from the main looper, so everything MyHandler
        // does, including doUpdate and the failure callbacks, runs on the main thread.
        Looper mlp = context.getMainLooper();
        mHandler = new MyHandler(mlp);
        mUiThread = mlp.getThread();

        mFlingDrawableLoader = new FlingDrawableLoader(this, mHandler);

        mLoadOnlyInUI = onlyinui;
    }

    public ViewImageLoader(Context context, ViewImageListener listener) {
        this(context, listener, false);
    }

    public ViewImageLoader(Context context, ViewImageListener listener, boolean onlyinui) {
        this(context, onlyinui);
        mViewImageListener = listener;
    }

    public void stopFlingView(View view, boolean isbackground, String url) {
        mFlingDrawableLoader.stopFlingView(view, isbackground, url);
    }

    public void setBaseUrl(String baseurl) {
        mBaseUrl = baseurl;
    }

    public void startImageLoader(View view, String url, boolean needcache) {
        startImageLoader(view, url, needcache, false);
    }

    public void startBackgroundImageLoader(View view, String url, boolean needcache) {
        startImageLoader(view, url, needcache, true);
    }

    /**
     * The steps run in order: cache hit, fling deferral, withdrawing the view from its previous
     * url, then joining or starting a load. Each earlier step that applies returns before the
     * later ones run.
     */
    private void startImageLoader(View view, String url, boolean needcache, boolean isbackground) {

        // Requests from a worker thread are dropped when the loader was built with onlyinui set.
        if (mLoadOnlyInUI && !isUIThread()) {
            if (AspLog.isPrintLog)
                AspLog.w(TAG, "ViewImageLoader::startImageLoader is in working UIThread,skip it!url=" + url);
            return;
        }

        // A cache hit still goes through the listener's success path and the update queue, so the
        // same copy, recycle and callback rules apply as for a network load. On the UI thread,
        // addQueue applies it before this method returns.
        // The cached bitmap may still be shown elsewhere, so a private copy is delivered. If
        // copying fails, the url is loaded as usual.
        Bitmap cachebmp = BitmapReference.getCache(url);
        if (cachebmp != null) {
            cachebmp = cachebmp.copy(cachebmp.getConfig(), true);
        }
        if (cachebmp != null) {
            // The view is withdrawn from the fling loader before its tag is set to the cached url.
            stopFlingView(view, isbackground, url);

            synchronized (view) {
                view.setTag(url);
            }

            if (AspLog.isPrintLog)
                AspLog.i(TAG, "getCache url=" + url);
            MyBitmapEventListener listener = new MyBitmapEventListener(url, needcache);
            listener.addLoadingView(view, isbackground);
            // Registered under the unresolved url only briefly: onBitmapLoadSuccess removes that
            // same key at once.
            addLoadingUrlMap(url, listener);
            listener.onBitmapLoadSuccess(url, cachebmp, new BitmapDrawable(cachebmp));
            return;
        }

        FlingObserver flingObserver = FlingObserver.getInstance();
        // While the view is flinging, the request is handed to the fling loader and nothing is
        // loaded now; otherwise any deferred fling work is stopped.
        if (flingObserver.isFling(view)) {
            stopFlingView(view, isbackground, url);

            synchronized (view) {
                view.setTag(url);
            }
            if (AspLog.isPrintLog)
                AspLog.i(TAG, "startImageLoader skip loading ,reason view is "
                        + (isUIThread() ? "Flinging" : "workingThread") + ", url=" + url);
            mFlingDrawableLoader.startImageLoader(view, url, needcache, isbackground);
            return;
        } else {
            mFlingDrawableLoader.stopFling();
        }

        // The tag still holds the previous original url, so it is resolved to find its map key.
        // Only the bit for this kind of request, image or background, is cleared. The whole load
        // is cancelled only when no view is left and the request has no token yet or is still
        // waiting.
        Object tag = view.getTag();
        if (tag != null && tag instanceof String) {
            String tagurl = resolveUrl((String) tag);
            MyBitmapEventListener listener = mLoadingUrlMap.get(tagurl);
            if (listener != null) {
                listener.cancelLoading(view, isbackground);
                if (listener.isEmptyView() && !listener.isRequestSubmit()) {
                    removeLoadingUrlMap(tagurl);
                    listener.cancel();
                }
            }
        }

        synchronized (view) {
            view.setTag(url);
        }
        String origUrl = url;
        // Map keys and the loader use the resolved url, while the tag and the listener keep
        // origUrl, because isMyViewBitmap compares against the tag.
        url = resolveUrl(url);
        // Failure is reported only if the tag is still null when the message runs, so the tag is
        // cleared here; a view given another url meanwhile is not told.
        if (!AspireUtils.isUrlString(url)) {
            if (AspLog.isPrintLog)
                AspLog.w(TAG, "startImageLoader fail url=null or empty");
            if (mViewImageListener != null) {
                synchronized (view) {
                    view.setTag(null);
                }
                Message msg = mHandler.obtainMessage(MSG_LOAD_BITMAP_FAIL2, view);
                msg.sendToTarget();
            }
        } else {

            MyBitmapEventListener listener = mLoadingUrlMap.get(url);
            // Joining fails once the listener has already handed out its bitmaps. A fresh listener
            // then replaces it in the map.
            if (listener != null && listener.addLoadingViewIfPending(view, isbackground)) {
                // The view joined the load still in flight.
            } else {
                listener = new MyBitmapEventListener(origUrl, needcache);
                listener.addLoadingView(view, isbackground);
                addLoadingUrlMap(url, listener);

                // Layout params give the size only when both are positive; MATCH_PARENT and
                // WRAP_CONTENT are negative. The fallback is the current size, which is 0 by 0
                // before the first layout.
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                BitmapLoader.Size desiredSize = null;
                if (lp != null && lp.width > 0 && lp.height > 0) {
                    desiredSize = new BitmapLoader.Size(lp.width, lp.height);
                }

                if (desiredSize == null) {
                    desiredSize = new BitmapLoader.Size(view.getWidth(), view.getHeight());
                }

                Object loadToken = mBitmapLoader.startLoaderFromCacheOrServer(url, listener, desiredSize, needcache);

                // Stored after submission. Until then isRequestSubmit treats the load as not
                // submitted, so it can be cancelled.
                listener.setLoadToken(loadToken);
            }
        }
    }

    private boolean isUIThread() {
        return mUiThread.getId() == Thread.currentThread().getId();
    }

    private String resolveUrl(String url) {
        String baseurl = mBaseUrl;
        if (!AspireUtils.isRelativePath(url) || !AspireUtils.isUrlString(baseurl)) {
            return url;
        }
        int index = baseurl.substring(baseurl.indexOf("://") + 3).lastIndexOf("/");
        if (index > 0) {
            index = baseurl.lastIndexOf("/");
        }
        return index > 0 ? baseurl.substring(0, index) + url : baseurl + url;
    }

    /**
     * Both tag and url are URL-encoded before comparing, so encoded and plain forms of one url
     * match. If encoding throws, the raw string is used. Only the tag is trimmed. The result is
     * false for a null or non-String tag or an empty url. The view lock pairs with the
     * synchronized setTag calls.
     */
    public static boolean isMyViewBitmap(View view, String url) {
        boolean matched = false;
        synchronized (view) {
            Object tag = view.getTag();
            if (tag != null && !TextUtils.isEmpty(url) && tag instanceof String) {
                String tagString = (String) view.getTag();
                try {
                    tagString = UrlEncoder.encode(tagString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tagString = tagString.trim();

                try {
                    url = UrlEncoder.encode(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                matched = url.equals(tagString);
            }
        }
        return matched;
    }

    /**
     * Pairs the url that the view tags must still name with the listener that holds the per-view
     * bitmaps. Queue removal uses object identity because equals is not overridden.
     */
    private final class UpdateTask {
        private String mUrl;
        private MyBitmapEventListener mBitmapEventListener;

        private UpdateTask(String url, MyBitmapEventListener listener) {
            mUrl = url;
            mBitmapEventListener = listener;
        }

    }

    /**
     * Minimum gap in milliseconds between drains requested from worker threads. It is also the
     * delay of the deferred drain.
     */
    private final static int MAX_UPDATE_TIME_INTERNAL = 300;
    private long mLastUpdateTime;

    private long getLastUpdateTime() {
        return mLastUpdateTime;
    }

    private void updateLastUpdateTime() {
        mLastUpdateTime = System.currentTimeMillis();
    }

    /**
     * True once 300 ms or more have passed since the last drain. On the first call mLastUpdateTime
     * is 0, so it is true.
     */
    private boolean canUpdate() {
        return System.currentTimeMillis() - getLastUpdateTime() >= MAX_UPDATE_TIME_INTERNAL;
    }

    /**
     * On the main thread the queue is applied at once. From worker threads it is posted right
     * away, or deferred when the last drain was under 300 ms ago.
     */
    private void addQueue(String url, MyBitmapEventListener listener) {
        // Any pending deferred drain is dropped first. Each newer request either drains now or
        // posts a new delayed message, so a burst ends in a single drain.
        mHandler.removeMessages(MSG_DO_UPDATE_LATER);
        if (isUIThread()) {
            updateLastUpdateTime();
            mUpdateQueue.add(new UpdateTask(url, listener));
            // The queue is copied and each copied task is removed, so a task added after the copy
            // stays for a later drain instead of being lost.
            List<UpdateTask> updateQueue = new CopyOnWriteArrayList<UpdateTask>(mUpdateQueue);
            for (UpdateTask q : updateQueue) {
                mUpdateQueue.remove(q);
            }
            doUpdate(updateQueue);
            return;
        } else {

            mUpdateQueue.add(new UpdateTask(url, listener));

            // Example: a drain at t=0 and results at t=100 and t=200 each post a delayed drain;
            // the second replaces the first, and both results are applied at about t=500.
            if (canUpdate()) {
                updateLastUpdateTime();
                List<UpdateTask> updateQueue;
                // The copy and the removals happen under the synchronized list's own lock, so
                // other threads cannot add in between.
                synchronized (mUpdateQueue) {
                    updateQueue = new CopyOnWriteArrayList<UpdateTask>(mUpdateQueue);
                    for (UpdateTask q : updateQueue) {
                        mUpdateQueue.remove(q);
                    }
                }
                if (updateQueue != null && updateQueue.size() > 0) {
                    Message msg = mHandler.obtainMessage(MSG_DO_UPDATE_NOW, updateQueue);
                    msg.sendToTarget();
                }
            } else {
                Message msg = mHandler.obtainMessage(MSG_DO_UPDATE_LATER);
                mHandler.sendMessageDelayed(msg, MAX_UPDATE_TIME_INTERNAL);
            }
        }
    }

    private void addLoadingUrlMap(String url, MyBitmapEventListener listener) {
        mLoadingUrlMap.put(url, listener);
    }

    private void removeLoadingUrlMap(String url) {
        mLoadingUrlMap.remove(url);
    }

    /**
     * For each task, a bitmap is applied only to a view whose tag still names the task's url and
     * which still has a pending bit. Bitmaps that were not applied are recycled. The counters add
     * up over all tasks, so the log shows running totals.
     */
    private void doUpdate(List<UpdateTask> updateQueue) {
        int updatecount = 0;
        int trashcount = 0;
        if (updateQueue != null) {
            List<UpdateTask> items = updateQueue;
            List<Bitmap> discardBitmaps = new ArrayList<Bitmap>();
            List<Bitmap> usedBitmaps = new ArrayList<Bitmap>();
            for (UpdateTask task : items) {
                MyBitmapEventListener listener = task.mBitmapEventListener;
                String url = task.mUrl;
                Map<View, Bitmap> viewBitmaps = listener.getLoadingViewBitmaps();
                discardBitmaps.clear();
                usedBitmaps.clear();
                if (viewBitmaps != null) {
                    final Set<Entry<View, Bitmap>> viewSet = viewBitmaps.entrySet();
                    if (viewSet != null) {
                        for (Entry<View, Bitmap> e : viewSet) {
                            View view = e.getKey();
                            Bitmap bitmap = e.getValue();
                            boolean discardIt = true;
                            // The current bits are read for each view, so a request withdrawn by
                            // cancelLoading after delivery is skipped, and its bitmap is
                            // discarded.
                            final Map<View, BitSet> viewBits = listener.getLoadingViews();
                            BitSet bitset = viewBits.get(view);
                            if (isMyViewBitmap(view, url) && bitset != null) {
                                // ImageView 特殊判断
                                if (view instanceof ImageView) {
                                    // An ImageView can have both bits set; the same bitmap then
                                    // serves as its background and its image.
                                    if (bitset.get(listener.getBitIndex(true))) {
                                        view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                                        if (mViewImageListener != null) {
                                            mViewImageListener.onViewImageChanged(view, true);
                                        }
                                        discardIt = false;
                                    }
                                    if (bitset.get(listener.getBitIndex(false))) {
                                        // Only this view type puts the bitmap into
                                        // BitmapReference's cache, which startImageLoader reads
                                        // for later hits.
                                        if (view instanceof IRecycledImageView) {
                                            BitmapReference.addCache(url, bitmap);
                                        }
                                        ((ImageView) view).setImageBitmap(bitmap);
                                        if (mViewImageListener != null) {
                                            mViewImageListener.onViewImageChanged(view, true);
                                        }
                                        discardIt = false;
                                    }
                                } else {
                                    if (bitset.get(listener.getBitIndex(false))) {
                                        // Other views are updated through reflection. If the
                                        // method is absent, the bit is ignored and the bitmap
                                        // counts as discarded.
                                        if (ReflectHelper.methodSupported(view, "setImageBitmap",
                                                new Class[] { Bitmap.class })) {
                                            ReflectHelper.callMethod(view, "setImageBitmap", new Class[] { Bitmap.class },
                                                    new Object[] { bitmap });
                                            if (mViewImageListener != null) {
                                                mViewImageListener.onViewImageChanged(view, true);
                                            }
                                            discardIt = false;
                                        }
                                    }

                                    if (bitset.get(listener.getBitIndex(true))) {
                                        if (ReflectHelper.methodSupported(view, "setBackgroundDrawable",
                                                new Class[] { Drawable.class })) {
                                            ReflectHelper.callMethod(view, "setBackgroundDrawable",
                                                    new Class[] { Drawable.class },
                                                    new Object[] { new BitmapDrawable(bitmap) });
                                            if (mViewImageListener != null) {
                                                mViewImageListener.onViewImageChanged(view, true);
                                            }
                                            discardIt = false;
                                        }
                                    }
                                }
                            }

                            if (discardIt) {
                                discardBitmaps.add(bitmap);
                                trashcount++;
                            } else {
                                usedBitmaps.add(bitmap);
                                updatecount++;
                            }
                        }
                    }

                    // One bitmap object can reach more than one view, when a copy failed or the
                    // listener returned one replacement for several views. It is recycled only if
                    // no view in this task used it.
                    for (Bitmap bmp : discardBitmaps) {
                        if (!usedBitmaps.contains(bmp) && !bmp.isRecycled()) {
                            bmp.recycle();
                            if (AspLog.isPrintLog)
                                AspLog.i(TAG, "doUpdate discard bitmap, url=" + url);
                        }
                    }
                }

                if (AspLog.isPrintLog)
                    AspLog.i(TAG, "doUpdate updatecount="+updatecount+",trashcount="+trashcount+",loadingcount=" + mLoadingUrlMap.size());
            }
        }
    }

    /**
     * Runs on the main looper: applying queued updates and reporting failures to views.
     */
    private class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Nothing sends this code here, and it does nothing.
            case MSG_LOAD_BITMAP_SUCCESS:
                break;
            case MSG_DO_UPDATE_NOW:
                doUpdate((List<UpdateTask>) msg.obj);
                break;
            case MSG_DO_UPDATE_LATER:
                // Deferred drain. It takes everything queued since the last drain, using the same
                // copy-then-remove steps as addQueue.
                if (mUpdateQueue.size() > 0) {
                    List<UpdateTask> updateQueue = new CopyOnWriteArrayList<UpdateTask>(mUpdateQueue);
                    for (UpdateTask q : updateQueue) {
                        mUpdateQueue.remove(q);
                    }
                    if (updateQueue.size() > 0)
                        doUpdate(updateQueue);
                }
                break;
            // Final failure of a listener's load. Each view whose tag still names the original url
            // is told, when a listener is set. Its tag is then cleared, so a late delivery for
            // that url no longer matches the view.
            case MSG_LOAD_BITMAP_FAIL:
                MyBitmapEventListener listener = (MyBitmapEventListener) msg.obj;
                final Map<View, BitSet> views = listener.getLoadingViews();
                if (views != null) {
                    final Set<Entry<View, BitSet>> viewset = views.entrySet();
                    if (viewset != null && views.size() > 0) {
                        for (Entry<View, BitSet> e : viewset) {
                            View view = e.getKey();
                            if (isMyViewBitmap(view, listener.mOrigUrl)) {
                                if (mViewImageListener != null) {
                                    mViewImageListener.onViewImageChanged(view, false);
                                }
                                synchronized (view) {
                                    view.setTag(null);
                                }
                            }
                        }
                    }
                }
                // Drops the message's reference to the listener once it has been handled.
                msg.obj = null;
                break;
            // Sent for an invalid url. The view is told only if its tag is still null, that is, no
            // newer request has set it.
            case MSG_LOAD_BITMAP_FAIL2:
                View view = (View) msg.obj;
                Object tag = view.getTag();
                if (tag == null && mViewImageListener != null)
                    mViewImageListener.onViewImageChanged(view, false);
                break;
            default:
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Tracks the views waiting on one url and the bitmaps meant for them. It also retries once on
     * failure and hands the result to addQueue.
     */
    private class MyBitmapEventListener implements BitmapLoader.BitmapEventListener {
        /**
         * Lock for the view map, the per-view bitmaps and the cancel and delivered flags.
         * mLoadToken and mFailCount are not guarded by it.
         */
        private Object mSyncObj;
        private Map<View, BitSet> mLoadingViews;
        private Map<View, Bitmap> mLoadingViewBitmaps;
        private boolean mBeCancel;
        /**
         * Set once the success callback starts handing out bitmaps. From then on no view may join.
         */
        private boolean mDelivered;
        private boolean mNeedCache;
        private Object mLoadToken;
        private String mOrigUrl;
        private int mFailCount;

        public MyBitmapEventListener(String origUrl, boolean needcache) {
            mSyncObj = new Object();
            mLoadingViews = new HashMap<View, BitSet>();
            mLoadingViewBitmaps = null;
            mBeCancel = false;
            mLoadToken = null;
            mNeedCache = needcache;
            mOrigUrl = origUrl;
            mFailCount = 0;
        }

        // bit 0 marks a background request, bit 1 an image request
        private int getBitIndex(boolean isbackground) {
            return isbackground ? 0 : 1;
        }

        /**
         * Returns a copy, so callers can iterate while other threads add or cancel views. The map
         * that the loader calls the bitmap getter returns is copied the same way.
         */
        private Map<View, BitSet> getLoadingViews() {
            synchronized (mSyncObj) {
                return mLoadingViews != null ? new HashMap<View, BitSet>(mLoadingViews) : new HashMap<View, BitSet>();
            }
        }

        private Map<View, Bitmap> getLoadingViewBitmaps() {
            synchronized (mSyncObj) {
                return mLoadingViewBitmaps != null ? new HashMap<View, Bitmap>(mLoadingViewBitmaps)
                        : new HashMap<View, Bitmap>();
            }
        }

        /**
         * Check and add under one lock, so no view can slip in after the bitmaps have been handed
         * out.
         */
        private boolean addLoadingViewIfPending(View view, boolean isbackground) {
            synchronized (mSyncObj) {
                if (mDelivered) {
                    return false;
                }
                addLoadingView(view, isbackground);
                return true;
            }
        }

        /**
         * One BitSet per view. Asking for both image and background sets both bits, and asking
         * again for the same kind changes nothing.
         */
        private void addLoadingView(View view, boolean isbackground) {
            synchronized (mSyncObj) {
                BitSet bg = mLoadingViews.get(view);
                if (bg == null) {
                    bg = new BitSet();
                    bg.set(getBitIndex(isbackground));
                    mLoadingViews.put(view, bg);
                } else {
                    if (!bg.get(getBitIndex(isbackground))) {
                        bg.set(getBitIndex(isbackground));
                    }
                }
                if (AspLog.isPrintLog)
                    AspLog.i(TAG, "addLoadingView view=" + view + ",loadingcount=" + mLoadingViews.size() + ",bitcout="
                            + bg.cardinality());
            }
        }

        /**
         * A view with no bits left is removed, so isEmptyView can show that nobody waits for this
         * load.
         */
        private void cancelLoading(View view, boolean isbackground) {
            synchronized (mSyncObj) {
                BitSet bg = mLoadingViews.get(view);
                if (bg != null && bg.get(getBitIndex(isbackground))) {
                    bg.clear(getBitIndex(isbackground));
                    if (bg.isEmpty()) {
                        mLoadingViews.remove(view);
                    }
                }
            }
        }

        private boolean isEmptyView() {
            synchronized (mSyncObj) {
                return mLoadingViews.isEmpty();
            }
        }

        /**
         * True only when a token exists and BitmapLoader no longer reports the task as waiting.
         */
        private boolean isRequestSubmit() {
            return mLoadToken != null && !mBitmapLoader.isTaskWaiting(mLoadToken);
        }

        /**
         * The loader is asked to drop the task. The flag also makes a success that arrives anyway
         * recycle its bitmap.
         */
        public void cancel() {
            mBitmapLoader.cancelLoader(mLoadToken);
            synchronized (mSyncObj) {
                mBeCancel = true;
            }
        }

        public void setLoadToken(Object obj) {
            mLoadToken = obj;
        }

        private boolean isCanceled() {
            synchronized (mSyncObj) {
                return mBeCancel;
            }
        }

        public void onBitmapLoadBegin(String url) {
            if (AspLog.isPrintLog) {
                AspLog.i(TAG, "onBitmapLoadBegin url=" + url);
            }
        }

        /**
         * A failure is retried while the count stays below MAX_FAIL_COUNT. Otherwise its map entry
         * is removed and the views are told on the main thread.
         */
        public void onBitmapLoadFail(String url, String reason) {
            if (AspLog.isPrintLog) {
                AspLog.w(TAG, "onBitmapLoadFail(" + mLoadingViews.size() + ") url=" + url + " reason=" + reason
                        + " becanceled=" + isCanceled());
            }

            mFailCount++;
            boolean failed = true;
            // There is no retry when the load was cancelled, no view waits, or the url is invalid.
            if (mFailCount < MAX_FAIL_COUNT && !isCanceled() && mLoadingViews.size() > 0
                    && AspireUtils.isUrlString(url)) {
                if (AspLog.isPrintLog) {
                    AspLog.w(TAG, "onBitmapLoadFail (reload again) count=" + mFailCount);
                }
                Set<Entry<View, BitSet>> loadingViews = mLoadingViews.entrySet();
                BitmapLoader.Size desiredSize = null;
                if (loadingViews != null) {
                    Iterator<Entry<View, BitSet>> iterator = loadingViews.iterator();
                    // The retry takes its size from the measured size of whichever view the
                    // HashMap iterates first, not from the layout params used for the first load.
                    if (iterator.hasNext()) {
                        Entry<View, BitSet> e = iterator.next();
                        View view = e.getKey();
                        desiredSize = new BitmapLoader.Size(view.getMeasuredWidth(), view.getMeasuredHeight());
                    }
                }

                Object loadToken = mBitmapLoader.startLoaderFromCacheOrServer(url, this, desiredSize, mNeedCache);
                setLoadToken(loadToken);
                failed = false;
            }

            if (failed) {
                removeLoadingUrlMap(url);
                Message msg = mHandler.obtainMessage(MSG_LOAD_BITMAP_FAIL, this);
                msg.sendToTarget();
            }
        }

        @Override
        public void onBitmapLoadSuccess(String url, Bitmap bitmap, Drawable drawable) {
            if (AspLog.isPrintLog) {
                AspLog.w(TAG, "onBitmapLoadSuccess(" + mLoadingViews.size() + ") url=" + url);
            }

            // Removed first, so a request arriving now starts a new load instead of joining this
            // one.
            removeLoadingUrlMap(url);

            final Set<Entry<View, BitSet>> viewset;

            synchronized (mSyncObj) {
                mDelivered = true;
                if (mBeCancel || mLoadingViews.size() == 0) {
                    if (bitmap != null) {
                        mBitmapLoader.addNeedRecycledBitmap(bitmap);
                    }
                    return;
                }
                final Map<View, BitSet> loadingViews = new HashMap<View, BitSet>(mLoadingViews);
                viewset = loadingViews.entrySet();
            }

            // Example with three views and no listener: the first view gets the loaded bitmap, and
            // the second and third get mutable copies, so recycling one view's bitmap never
            // touches another's.
            final Map<View, Bitmap> loadingViewBitmaps = new HashMap<View, Bitmap>();
            if (viewset != null) {
                boolean bitmapused = false;
                for (Entry<View, BitSet> e : viewset) {
                    if (mViewImageListener != null) {
                        Bitmap newbitmap = mViewImageListener.onViewImagePrepare(e.getKey(), bitmap);
                        if (newbitmap == null || newbitmap == bitmap) {
                            if (!bitmapused) {
                                bitmapused = true;
                                loadingViewBitmaps.put(e.getKey(), bitmap);
                            } else {
                                // If the copy returns null, this view shares the original.
                                // doUpdate's used-bitmap check keeps a shared bitmap from being
                                // recycled while another view still shows it.
                                Bitmap nwbmp = bitmap.copy(bitmap.getConfig(), true);
                                if (AspLog.isPrintLog)
                                    AspLog.i(TAG, "cloneDrawable nwbmp=" + nwbmp + ",bmp=" + bitmap);

                                if (nwbmp == null) {
                                    nwbmp = bitmap;
                                }

                                loadingViewBitmaps.put(e.getKey(), nwbmp);
                            }
                        } else {
                            loadingViewBitmaps.put(e.getKey(), newbitmap);
                        }
                    } else {
                        if (!bitmapused) {
                            bitmapused = true;
                            loadingViewBitmaps.put(e.getKey(), bitmap);
                        } else {
                            Bitmap nwbmp = bitmap.copy(bitmap.getConfig(), true);
                            if (AspLog.isPrintLog)
                                AspLog.i(TAG, "cloneDrawable nwbmp=" + nwbmp + ",bmp=" + bitmap);

                            if (nwbmp == null) {
                                nwbmp = bitmap;
                            }

                            loadingViewBitmaps.put(e.getKey(), nwbmp);
                        }
                    }
                }
            }

            // If every view got a replacement from onViewImagePrepare, no view holds the loaded
            // bitmap, so it is handed back for recycling.
            if (bitmap != null && !loadingViewBitmaps.containsValue(bitmap)) {
                mBitmapLoader.addNeedRecycledBitmap(bitmap);
            }
            synchronized (mSyncObj) {
                mLoadingViewBitmaps = loadingViewBitmaps;
            }
            // The original url goes to the queue because doUpdate compares it with the view tags,
            // which hold the unresolved url.
            addQueue(this.mOrigUrl, this);
        }
    }
}
