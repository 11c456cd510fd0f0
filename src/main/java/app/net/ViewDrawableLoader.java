/*
 * Binds remote images to Android views: each call tags the view with its url, and a per-url
 * ViewLoadTask gathers every view waiting on that url and serves as the BitmapLoader callback. On
 * success the task builds one drawable per waiting view and queues itself through enqueueLoad.
 * enqueueLoad applies results at once on the main thread, or batches them through a main-looper
 * Handler no more often than every 300 ms from other threads. doUpdate applies a drawable only
 * while the view's tag still matches the task url, so a view rebound meanwhile keeps its newer
 * image, and unused drawables are recycled. A failed load is retried once, then matching tags are
 * cleared and the DrawableListener is told; loadingTasks lets views asking for the same url share
 * one request.
 */
package app.net;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltevel.accountant369.framework.loader.RecycledAnimationDrawable;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.util.ReflectHelper;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.framework.util.UrlEncoder;
import com.zaltevel.accountant369.framework.view.CacheableImageView;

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

/**
 * Every public entry point goes through startImageLoader; the boolean passed along as isHuawei
 * picks one of two slots per view, and doUpdate applies slot 0 as the background and slot 1 as the
 * image content.
 */
public class ViewDrawableLoader implements ViewUpdateListener {
    private static final String TAG = "ViewDrawableLoader";
    private static final int MSG_NOOP = 1;
    private static final int MSG_CLEAR_TAGS = 2;
    private static final int MSG_FLUSH_BATCH = 3;
    private static final int MSG_LOAD_FAILED = 4;
    /**
     * Shares value 1 with MSG_NOOP; the handler does nothing for this value.
     */
    private static final int MSG_IDLE = 1;
    private static final int MSG_FLUSH_DELAYED = 5;
    /**
     * Minimum gap between off-main-thread flushes; a load arriving sooner is deferred by this
     * amount through MSG_FLUSH_DELAYED.
     */
    private static final int MIN_FLUSH_INTERVAL_MS = 300;
    private Context context;
    private BitmapLoader imageManager;
    /**
     * Thread of the context's main looper; isOnUiThread compares thread ids against it.
     */
    private Thread mainThread;
    /**
     * Bound to the main looper, so every view change triggered by a posted message happens on that
     * thread.
     */
    private Handler handler;
    private ViewVisibilityTracker scheduler;
    /**
     * When true, startImageLoader returns without doing anything if called off the main thread.
     */
    private boolean checkThread = false;
    /**
     * Wall-clock milliseconds of the last drain of pendingEntries; starts at 0, so the first
     * off-thread check in isFlushDue is due.
     */
    private long lastFlushTime;
    /**
     * Finished tasks waiting to be applied; synchronized because enqueueLoad also runs off the
     * main thread. Drains copy the list and then remove each copied entry, so an entry added in
     * between stays for the next flush.
     */
    private List<PendingEntry> pendingEntries = Collections.synchronizedList(new ArrayList<PendingEntry>());
    private DrawableListener listener;
    /**
     * Resolved url to the task in progress for it, so views asking for the same url join one
     * request; entries leave when a task succeeds or gives up after failing.
     */
    private Map<String, ViewLoadTask> loadingTasks = new ConcurrentHashMap<String, ViewLoadTask>();
    /**
     * Prefix applied by resolveUrl to relative urls.
     */
    private String baseUrl;

    /**
     * transformDrawable is called once per waiting view on success; returning null or the same
     * drawable keeps the loaded one. onDrawableSet gets true once per slot applied, so a view in
     * both slots hears twice, and false on failure or an empty url.
     */
    public static interface DrawableListener {
        public Drawable transformDrawable(View view, Drawable drawable);

        public void onDrawableSet(View view, boolean success);
    }

    /**
     * Pairs the unresolved url, which is compared with view tags, with the task whose drawables
     * are applied; equals is not overridden, so list removal matches by identity.
     */
    private final class PendingEntry {
        private String url;
        private ViewLoadTask task;

        private PendingEntry(String url, ViewLoadTask task) {
            this.url = url;
            this.task = task;
        }
    }

    /**
     * No listener and no thread check.
     */
    public ViewDrawableLoader(Context context) {
        this(context, false);
    }

    public ViewDrawableLoader(Context context, DrawableListener listener) {
        this(context, listener, false);
    }

    public ViewDrawableLoader(Context context, DrawableListener listener, boolean checkThread) {
        this(context, checkThread);
        this.listener = listener;
    }

    /**
     * The other constructors delegate here; handler and mainThread come from the context's main
     * looper, and the tracker receives this loader and that same handler.
     */
    public ViewDrawableLoader(Context context, boolean checkThread) {
        this.context = context;
        this.imageManager = BitmapLoader.getInstance(context);
        Looper looper = context.getMainLooper();
        this.handler = new MessageHandler(looper);
        this.mainThread = looper.getThread();
        this.scheduler = new ViewVisibilityTracker(this, this.handler);
        this.checkThread = checkThread;
    }

    /**
     * resolveUrl reads this once per call; tasks already keyed under a resolved url keep that key.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Delegates to the tracker only; loadingTasks is not touched here.
     */
    @Override
    public void cancelUpdate(View targetView, boolean isHuawei, String url) {
        scheduler.cancelUpdate(targetView, isHuawei, url);
    }

    /**
     * Requests slot 1, which doUpdate applies as image content.
     */
    @Override
    public void updateView(View targetView, String url, boolean reload) {
        startImageLoader(targetView, url, reload, false);
    }

    /**
     * Requests slot 0, which doUpdate applies as the background.
     */
    @Override
    public void updateViewDeferred(View targetView, String url, boolean reload) {
        startImageLoader(targetView, url, reload, true);
    }

    /**
     * Takes one of three paths: a memory-cache hit is applied through a fresh task right away; a
     * view that ViewWindowMonitor reports attached is handed to the tracker's queueUpdate;
     * otherwise the view leaves any earlier task, is retagged, and joins or starts a load.
     */
    private void startImageLoader(final View targetView, String url, final boolean reload, boolean isHuawei) {
        // 如果不是在工作UI线程直接略过
        if (checkThread && !isOnUiThread()) {
            if (LogUtil.DEBUG) {
                LogUtil.warn(TAG, "ViewDrawableLoader::startImageLoader is in working UIThread,skip it!"
                        + "url=" + url);
            }
            return;
        }

        // BitmapCache is keyed by the raw url, the same key doUpdate uses when it stores bitmaps
        // for a CacheableImageView.
        Bitmap cache = BitmapCache.getBitmap(url);
        if (cache != null) {
            cancelUpdate(targetView, isHuawei, url);
            synchronized(targetView) {
                // The tag must equal url before onSuccess runs, because doUpdate applies the
                // drawable only when isSameUrl matches; every tag read and write here locks on the
                // view.
                targetView.setTag(url);
            }
            if (LogUtil.DEBUG) {
                LogUtil.info(TAG, "getCache url=" + url);
            }
            ViewLoadTask loadingTask = new ViewLoadTask(url, reload);
            loadingTask.addLoadingView(targetView, isHuawei);
            // Keyed by the raw url; the onSuccess call below removes this same key at once.
            putLoadingTask(url, loadingTask);
            // onSuccess runs synchronously and ends in enqueueLoad, so on the main thread the
            // cached bitmap is on the view before this method returns.
            loadingTask.onSuccess(url, cache, new BitmapDrawable(cache));
        } else if (ViewWindowMonitor.getInstance().isAttached(targetView)) {
            cancelUpdate(targetView, isHuawei, url);
            synchronized(targetView) {
                targetView.setTag(url);
            }
            if (LogUtil.DEBUG) {
                LogUtil.info(TAG, "startImageLoader skip loading ,reason view is "
                        + (isOnUiThread() ? "Flinging" : "workingThread")
                        + ", url=" + url);
            }
            scheduler.queueUpdate(targetView, url, reload, isHuawei);
        } else {
            scheduler.flush();
            // A String tag is the url the view was last waiting on; it is resolved the same way as
            // new urls because loadingTasks is keyed by resolved urls.
            Object loadingTaskTag = targetView.getTag();
            if (loadingTaskTag != null && loadingTaskTag instanceof String) {
                String loadingTaskUrl = resolveUrl((String) loadingTaskTag);
                ViewLoadTask loadingTask = loadingTasks.get(loadingTaskUrl);
                if (loadingTask != null) {
                    // Only this view's slot is dropped. The old task is cancelled only when no
                    // view is left and isRequestStale is false, meaning no request is recorded yet
                    // or the loader still reports it waiting.
                    loadingTask.removeLoadingView(targetView, isHuawei);
                    if (loadingTask.hasNoViews() && !loadingTask.isRequestStale()) {
                        // Removed from the map before cancelling, so a new request for that url
                        // starts a fresh task rather than joining a cancelled one.
                        removeLoadingTask(loadingTaskUrl);
                        loadingTask.cancel();
                    }
                }
            }
            synchronized(targetView) {
                targetView.setTag(url);
            }
            // 相对地址时拼接baseUrl
            String realUrl = resolveUrl(url);
            // The tag is cleared here, so the handler's null-tag check lets the listener be told of
            // the failure, also for an empty, non-null url.
            if (StringUtils.isEmpty(realUrl)) {
                if (LogUtil.DEBUG) {
                    LogUtil.warn(TAG, "startImageLoader fail url=null or empty");
                }
                // Without a listener the tag stays at the empty url and nothing is posted.
                if (listener != null) {
                    synchronized (targetView) {
                        targetView.setTag(null);
                    }
                    // Posted rather than called, so the listener runs on the main thread; the
                    // handler notifies only if the tag is still null, so a later call that binds
                    // another url suppresses this stale failure.
                    handler.obtainMessage(MSG_LOAD_FAILED, targetView).sendToTarget();
                }
                return;
            }
            // An existing task for the resolved url is shared, so a second view adds no new
            // request.
            ViewLoadTask loadingTask = loadingTasks.get(realUrl);
            if (loadingTask != null) {
                loadingTask.addLoadingView(targetView, isHuawei);
                // If that load completed meanwhile, the view may have missed it, so a new
                // request is made.
                if (loadingTasks.get(realUrl) != loadingTask) {
                    loadingTask = null;
                }
            }
            if (loadingTask == null) {
                // The task keeps the raw url because tags hold raw urls, while the map key is the
                // resolved one.
                loadingTask = new ViewLoadTask(url, reload);
                loadingTask.addLoadingView(targetView, isHuawei);
                putLoadingTask(realUrl, loadingTask);

                // Layout params win only when both are positive: 120x80 params give 120x80, while
                // MATCH_PARENT (-1) or WRAP_CONTENT (-2) falls back to getWidth/getHeight, which
                // are 0 before the first layout.
                ViewGroup.LayoutParams params = targetView.getLayoutParams();
                BitmapLoader.TargetSize size = null;
                if (params != null) {
                    if (params.width > 0 && params.height > 0) {
                        size = new BitmapLoader.TargetSize(params.width, params.height);
                    }
                }
                if (size == null) {
                    size = new BitmapLoader.TargetSize(targetView.getWidth(), targetView.getHeight());
                }
                // The task is already in loadingTasks before load is called, so views arriving
                // meanwhile join it; the returned handle is kept for cancel and isRequestStale.
                Object request = imageManager.load(realUrl, loadingTask, size, reload);
                loadingTask.setRequest(request);
            }

        }
    }

    private boolean isOnUiThread() {
        return mainThread.getId() == Thread.currentThread().getId();
    }

    private String resolveUrl(String url) {
        String base = this.baseUrl;
        if (!StringUtils.isRelativeUrl(url) || StringUtils.isEmpty(base)) {
            return url;
        }
        String host = base.substring(base.indexOf("://") + 3);
        int pos = host.lastIndexOf("/");
        if (pos > 0) {
            pos = base.lastIndexOf("/");
        }
        if (pos > 0) {
            base = base.substring(0, pos);
        }
        return base + url;
    }

    /**
     * False for a null or non-String tag or an empty url. Both sides are passed through
     * UrlEncoder, falling back to the raw string if encoding throws, and only the tag side is
     * trimmed; the view lock matches the tag writers.
     */
    public static boolean isSameUrl(View v, String url) {
        boolean flag = false;
        synchronized (v) {
            if (v.getTag() != null && !TextUtils.isEmpty(url) && v.getTag() instanceof String) {
                String s = (String) v.getTag();
                try {
                    s = UrlEncoder.encode(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                s = s.trim();
                try {
                    url = UrlEncoder.encode(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                flag = url.equals(s);
            }
        }
        return flag;
    }

    private long getLastFlushTime() {
        return lastFlushTime;
    }

    private void markFlushTime() {
        lastFlushTime = System.currentTimeMillis();
    }

    /**
     * True once at least 300 ms have passed since markFlushTime.
     */
    private boolean isFlushDue() {
        long dt = System.currentTimeMillis() - getLastFlushTime();
        return dt >= MIN_FLUSH_INTERVAL_MS;
    }

    /**
     * On the main thread the new entry and everything pending are applied at once. Elsewhere a
     * flush is posted only when due; otherwise it is delayed. Example with a flush at t=0: a call
     * at 100 schedules t=400, a call at 250 replaces it with t=550, a call at 350 is due and posts
     * all three entries as one batch.
     */
    private void enqueueLoad(final String url, ViewLoadTask loadingTask) {
        // Any scheduled delayed flush is dropped, because this call either drains everything now
        // or schedules a new one.
        handler.removeMessages(MSG_FLUSH_DELAYED);
        if (isOnUiThread()) {
            markFlushTime();
            pendingEntries.add(new PendingEntry(url, loadingTask));
            // Copy first, then remove each copied entry by identity, so entries added meanwhile
            // from another thread are kept for the next flush.
            List<PendingEntry> entries = new CopyOnWriteArrayList<PendingEntry>(pendingEntries);
            for (PendingEntry entry : entries) {
                pendingEntries.remove(entry);
            }
            doUpdate(entries);
        } else {
            pendingEntries.add(new PendingEntry(url, loadingTask));
            if (isFlushDue()) {
                markFlushTime();
                List<PendingEntry> entries = null;
                // Locking the synchronized list's own monitor keeps other adds and removes from
                // interleaving between the copy and the removals.
                synchronized (pendingEntries) {
                    entries = new CopyOnWriteArrayList<PendingEntry>(pendingEntries);
                    for (PendingEntry entry : entries) {
                        pendingEntries.remove(entry);
                    }
                }
                if (entries != null && entries.size() > 0) {
                    // The drained list goes to the main thread, where MSG_FLUSH_BATCH runs
                    // doUpdate on it.
                    handler.obtainMessage(MSG_FLUSH_BATCH, entries).sendToTarget();
                }
            } else {
                // Not due yet, so the flush runs 300 ms from now unless a later call removes this
                // message first.
                Message msg = handler.obtainMessage(MSG_FLUSH_DELAYED);
                handler.sendMessageDelayed(msg, MIN_FLUSH_INTERVAL_MS);
            }
        }
    }

    private void putLoadingTask(String url, ViewLoadTask loadingTask) {
        loadingTasks.put(url, loadingTask);
    }

    private void removeLoadingTask(String url) {
        loadingTasks.remove(url);
    }

    /**
     * For each finished task, every view whose tag still matches the task url gets the drawable in
     * each slot it asked for. Drawables no view took are recycled. The counters cover the whole
     * call and feed only the debug log.
     */
    private void doUpdate(List<PendingEntry> entries) {
        int updatecount = 0;
        int trashcount = 0;
        if (entries == null) {
            return;
        }
        List<Drawable> trash = new ArrayList<Drawable>();
        List<Drawable> updated = new ArrayList<Drawable>();
        for (PendingEntry entry : entries) {
            ViewLoadTask loadingTask = entry.task;
            String url = entry.url;
            // Snapshots are taken under the task lock, so other threads changing the maps cannot
            // disturb this iteration; a view that joined after onSuccess has no drawable and is
            // skipped.
            Map<View, Drawable> drawables = loadingTask.snapshotDrawables();
            trash.clear();
            updated.clear();
            if (drawables != null) {
                Set<Entry<View, Drawable>> drawableEntries = drawables.entrySet();
                if (drawableEntries != null) {
                    for (Entry<View, Drawable> drawableEntry : drawableEntries) {
                        final View targetView = drawableEntry.getKey();
                        boolean isDiscard = true;
                        Drawable drawable = drawableEntry.getValue();
                        // A view removed from the task since onSuccess has no bits, so its
                        // drawable falls through to trash.
                        BitSet bits = loadingTask.snapshotViewStates().get(targetView);
                        if (isSameUrl(targetView, url) && bits != null) {
                            // An ImageView can have both slots set, getting the same drawable as
                            // background and as image.
                            if (targetView instanceof ImageView) {
                                if (bits.get(loadingTask.slotFor(true))) {
                                    targetView.setBackgroundDrawable(drawable);
                                    isDiscard = false;
                                    if (listener != null) {
                                        listener.onDrawableSet(targetView, true);
                                    }
                                }
                                if (bits.get(loadingTask.slotFor(false))) {
                                    if (drawable instanceof BitmapDrawable) {
                                        // Storing the bitmap under the raw url lets a later
                                        // startImageLoader for this url take the cache path.
                                        if (targetView instanceof CacheableImageView) {
                                            Bitmap bitmap = StringUtils.drawableToBitmap(drawable);
                                            BitmapCache.putBitmap(url, bitmap);
                                        }
                                        ((ImageView) targetView).setImageBitmap(((BitmapDrawable) drawable).getBitmap());
                                    } else {
                                        ((ImageView) targetView).setImageDrawable(drawable);
                                    }
                                    isDiscard = false;
                                    if (listener != null) {
                                        listener.onDrawableSet(targetView, true);
                                    }
                                }
                            } else {
                                // Other views are driven by reflection: setImageBitmap is
                                // preferred for a BitmapDrawable, setImageDrawable otherwise; if
                                // the view has neither, slot 1 applies nothing.
                                if (bits.get(loadingTask.slotFor(false))) {
                                    if (drawable instanceof BitmapDrawable
                                            && ReflectHelper.methodSupported(targetView, "setImageBitmap", new Class[] {Bitmap.class})) {
                                        ReflectHelper.callMethod(targetView, "setImageBitmap", new Class[] {Bitmap.class}, new Object[] {((BitmapDrawable) drawable).getBitmap()});
                                        isDiscard = false;
                                        if (listener != null) {
                                            listener.onDrawableSet(targetView, true);
                                        }
                                    } else if (ReflectHelper.methodSupported(targetView, "setImageDrawable", new Class[] {Drawable.class})) {
                                        ReflectHelper.callMethod(targetView, "setImageDrawable", new Class[] {Drawable.class}, new Object[] {drawable});
                                        isDiscard = false;
                                        if (listener != null) {
                                            listener.onDrawableSet(targetView, true);
                                        }
                                    }
                                }
                                if (bits.get(loadingTask.slotFor(true))) {
                                    if (ReflectHelper.methodSupported(targetView, "setBackgroundDrawable", new Class[] {Drawable.class})) {
                                        ReflectHelper.callMethod(targetView, "setBackgroundDrawable", new Class[] {Drawable.class}, new Object[] {drawable});
                                        isDiscard = false;
                                        if (listener != null) {
                                            listener.onDrawableSet(targetView, true);
                                        }
                                    }
                                }
                            }
                        }
                        // Each drawable ends up in exactly one list, based on whether any slot
                        // applied it.
                        if (isDiscard) {
                            trash.add(drawable);
                            trashcount++;
                        } else {
                            updated.add(drawable);
                            updatecount++;
                            //被更新的动画drawable 立即播放动画
                            if (drawable instanceof AnimationDrawable) {
                                AnimationDrawable anim = (AnimationDrawable) drawable;
                                anim.start();
                            }
                        }
                    }
                }
                // A drawable is recycled only if no view of this entry used the same object, since
                // a listener or cloneDrawable can give several views one drawable.
                for (Drawable discardDrawable : trash) {
                    if (!updated.contains(discardDrawable)) {
                        StringUtils.recycleDrawable(discardDrawable);
                        if (LogUtil.DEBUG) {
                            LogUtil.info(TAG, "doUpdate discard drawable, url=" + url);
                        }
                    }
                }
            }
            if (LogUtil.DEBUG) {
                LogUtil.info(TAG, "doUpdate updatecount=" + updatecount + ",trashcount=" + trashcount
                        + ",loadingcount=" + loadingTasks.size());
            }
        }
    }

    /**
     * One task per in-flight url and its BitmapCallback. lock guards viewStates, drawables and
     * cancelled; each view's BitSet marks the slots it waits on, and drawables stays null until
     * onSuccess fills it.
     */
    private class ViewLoadTask implements BitmapLoader.BitmapCallback {
        private Object lock = new Object();
        private Map<View, BitSet> viewStates = new HashMap<View, BitSet>();
        private Map<View, Drawable> drawables = null;
        private boolean cancelled = false;
        private Object request = null;
        private boolean forceReload;
        /**
         * Lets onFail retry exactly once.
         */
        private int failCount;
        /**
         * Raw url, matched against view tags and used as the PendingEntry url.
         */
        private String url;

        public ViewLoadTask(String url, boolean forceReload) {
            this.forceReload = forceReload;
            this.url = url;
            this.failCount = 0;
        }

        /**
         * Slot 0 for true, slot 1 for false; doUpdate reads bits with the same mapping.
         */
        private int slotFor(boolean isHuawei) {
            return isHuawei ? 0 : 1;
        }

        /**
         * Returns a copy, never null, so callers can iterate without holding the lock.
         */
        private Map<View, BitSet> snapshotViewStates() {
            synchronized (lock) {
                return viewStates != null ? new HashMap<View, BitSet>(viewStates) : new HashMap<View, BitSet>();
            }
        }

        private Map<View, Drawable> snapshotDrawables() {
            synchronized (lock) {
                return drawables != null ? new HashMap<View, Drawable>(drawables) : new HashMap<View, Drawable>();
            }
        }

        /**
         * Re-adding a view to a slot it already has changes nothing; one view may hold both bits.
         */
        private void addLoadingView(View v, boolean isHuawei) {
            synchronized (lock) {
                BitSet bits = viewStates.get(v);
                if (bits == null) {
                    bits = new BitSet();
                    bits.set(slotFor(isHuawei));
                    viewStates.put(v, bits);
                } else if (!bits.get(slotFor(isHuawei))) {
                    bits.set(slotFor(isHuawei));
                }
                if (LogUtil.DEBUG) {
                    LogUtil.info(TAG, "addLoadingView view=" + v + ",loadingcount=" + viewStates.size() + ",bitcout=" + bits.cardinality());
                }
            }
        }

        /**
         * A view leaves the map when its last bit clears, so hasNoViews means no slot of any view
         * is waiting.
         */
        private void removeLoadingView(View v, boolean isHuawei) {
            synchronized (lock) {
                BitSet bits = viewStates.get(v);
                if (bits != null) {
                    if (bits.get(slotFor(isHuawei))) {
                        bits.clear(slotFor(isHuawei));
                        if (bits.isEmpty()) {
                            viewStates.remove(v);
                        }
                    }
                }
            }
        }

        private boolean hasNoViews() {
            synchronized (lock) {
                return viewStates.isEmpty();
            }
        }

        /**
         * True only once a request is recorded and the loader no longer reports it waiting.
         */
        private boolean isRequestStale() {
            return request != null && !imageManager.isWaiting(request);
        }

        /**
         * After this, onSuccess discards the result and onFail skips the retry and clears the
         * tags.
         */
        public void cancel() {
            imageManager.cancel(request);
            synchronized (lock) {
                cancelled = true;
            }
        }

        public void setRequest(Object request) {
            this.request = request;
        }

        private boolean isCancelled() {
            synchronized (lock) {
                return cancelled;
            }
        }

        @Override
        public void onStart(String url) {
            if (LogUtil.DEBUG) {
                LogUtil.info(TAG, "onBitmapLoadBegin url=" + url);
            }
        }

        /**
         * On the first failure, if not cancelled and views and a url exist, the url is reloaded
         * with this same callback; otherwise the task is dropped and tags are cleared. Example:
         * failCount 1 retries, failCount 2 gives up.
         */
        @Override
        public void onFail(String url, String reason) {
            if (LogUtil.DEBUG) {
                LogUtil.warn(TAG, "onBitmapLoadFail(" + viewStates.size() + ") url=" + url + " reason=" + reason + " becanceled=" + isCancelled());
            }
            failCount += 1;
            boolean shouldClearTag = true;
            if (failCount <= 1 && !isCancelled() && viewStates.size() > 0 && !StringUtils.isEmpty(url)) {
                if (LogUtil.DEBUG) {
                    LogUtil.warn(TAG, "onBitmapLoadFail (reload again) count=" + failCount);
                }
                Set<Entry<View, BitSet>> entries = viewStates.entrySet();
                BitmapLoader.TargetSize size = null;
                if (entries != null) {
                    Iterator<Entry<View, BitSet>> iter = entries.iterator();
                    if (iter.hasNext()) {
                        Entry<View, BitSet> entry = iter.next();
                        View v = entry.getKey();
                        // Measured size of whichever view HashMap iteration yields first; it is 0
                        // if that view was never measured.
                        size = new BitmapLoader.TargetSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                    }
                }
                // The task stays in loadingTasks during the retry, so new views for this url still
                // join it.
                Object request = imageManager.load(url, this, size, forceReload);
                setRequest(request);
                shouldClearTag = false;
            }
            if (shouldClearTag) {
                // Removed here, with the tag clearing and listener calls posted to the main
                // thread.
                removeLoadingTask(url);
                handler.obtainMessage(MSG_CLEAR_TAGS, this).sendToTarget();
            }
        }

        @Override
        public void onSuccess(String url, Bitmap bitmap, Drawable resource) {
            if (LogUtil.DEBUG) {
                LogUtil.warn(TAG, "onBitmapLoadSuccess(" + viewStates.size() + ") url=" + url);
            }
            // Removed before any drawables are built; startImageLoader re-checks the map after
            // joining, so a view arriving now starts its own request.
            removeLoadingTask(url);
            Set<Entry<View, BitSet>> entries = null;
            synchronized (lock) {
                // A cancelled task, or one every view has left, applies nothing: the bitmap goes
                // to addRetained and the resource to recycleDrawable.
                if (cancelled || viewStates.size() == 0) {
                    if (bitmap != null) {
                        imageManager.addRetained(bitmap);
                    }
                    StringUtils.recycleDrawable(resource);
                    return;
                }
                // Views are copied under the lock; listener calls and cloning then run without it.
                entries = new HashMap<View, BitSet>(viewStates).entrySet();
            }
            Map<View, Drawable> drawables = new HashMap<View, Drawable>();
            Resources resources = context.getResources();
            if (entries != null) {
                if (resource == null) {
                    resource = new BitmapDrawable(resources, bitmap);
                }
                // The first untransformed view gets the original; later untransformed views get
                // copies. Example with three views and no listener: A gets resource, B and C each
                // get a cloneDrawable copy with its own bitmap.
                boolean usedOriginal = false;
                for (Entry<View, BitSet> entry : entries) {
                    if (listener != null) {
                        Drawable retDrawable = listener.transformDrawable(entry.getKey(), resource);
                        if (retDrawable == null || StringUtils.isSameDrawable(retDrawable, resource)) {
                            if (!usedOriginal) {
                                drawables.put(entry.getKey(), resource);
                                usedOriginal = true;
                            } else {
                                retDrawable = cloneDrawable(context, resource);
                                drawables.put(entry.getKey(), retDrawable);
                            }
                        } else {
                            drawables.put(entry.getKey(), retDrawable);
                        }
                    } else {
                        if (!usedOriginal) {
                            drawables.put(entry.getKey(), resource);
                            usedOriginal = true;
                        } else {
                            Drawable rawDrawable = cloneDrawable(context, resource);
                            drawables.put(entry.getKey(), rawDrawable);
                        }
                    }
                }
            }
            // When every view got a transformed drawable, the loaded bitmap is referenced by none
            // and goes to addRetained; when the bitmap is still used or null but resource went
            // unused, resource is recycled instead.
            if (bitmap != null && !containsBitmap(drawables, bitmap)) {
                imageManager.addRetained(bitmap);
            } else if (resource != null && !containsDrawable(drawables, resource)) {
                StringUtils.recycleDrawable(resource);
            }
            // Published under the lock before enqueueLoad, so doUpdate's snapshot sees the
            // complete map.
            synchronized (lock) {
                this.drawables = drawables;
            }
            // this.url is the raw url, so doUpdate compares against tags as they were set.
            enqueueLoad(this.url, this);
        }
    }

    /**
     * Runs on the main looper, so view and tag changes from posted messages happen on that thread.
     */
    private class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_IDLE:
                break;
            case MSG_FLUSH_BATCH:
                doUpdate((List<PendingEntry>) msg.obj);
                break;
            // Drains whatever has accumulated; the list may already be empty if an earlier flush
            // took the entries.
            case MSG_FLUSH_DELAYED: {
                if (pendingEntries.size() > 0) {
                    List<PendingEntry> entries = new CopyOnWriteArrayList<PendingEntry>(pendingEntries);
                    for (PendingEntry entry : entries) {
                        pendingEntries.remove(entry);
                    }
                    if (entries.size() > 0) {
                        doUpdate(entries);
                    }
                }
            }
                break;
            // Only views still tagged with the failed task's url are told and untagged; views
            // rebound to another url are left alone.
            case MSG_CLEAR_TAGS:
                ViewLoadTask loader = (ViewLoadTask) msg.obj;
                Map<View, BitSet> viewStates = loader.snapshotViewStates();
                if (viewStates != null) {
                    Set<Entry<View, BitSet>> entries = viewStates.entrySet();
                    if (entries != null && viewStates.size() > 0) {
                        for (Entry<View, BitSet> entry : entries) {
                            View beCancelView = entry.getKey();
                            if (isSameUrl(beCancelView, loader.url)) {
                                if (listener != null) {
                                    listener.onDrawableSet(beCancelView, false);
                                }
                                synchronized (beCancelView) {
                                    beCancelView.setTag(null);
                                }
                            }
                        }
                    }
                }
                // Drops the task reference held by the message.
                msg.obj = null;
                break;
            // Fires only while the tag is still null, so a view rebound after the failure was
            // posted is not told.
            case MSG_LOAD_FAILED:
                View targetView = (View) msg.obj;
                Object tag = targetView.getTag();
                if (tag == null && listener != null) {
                    listener.onDrawableSet(targetView, false);
                }
                break;
            default:
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Compares by reference against direct BitmapDrawables and against the BitmapDrawable frames
     * of an AnimationDrawable, one level deep; frames of nested animations are not searched.
     */
    static boolean containsBitmap(Map<View, Drawable> drawables, Bitmap bitmap) {
        Set<Entry<View, Drawable>> entries = drawables.entrySet();
        if (entries != null) {
            for (Entry<View, Drawable> entry : entries) {
                Drawable drawable = entry.getValue();
                if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() == bitmap) {
                    return true;
                }
                if (drawable instanceof AnimationDrawable) {
                    AnimationDrawable animDrawable = (AnimationDrawable) drawable;
                    for (int i = 0; i < animDrawable.getNumberOfFrames(); i++) {
                        Drawable frame = animDrawable.getFrame(i);
                        if (frame instanceof BitmapDrawable && ((BitmapDrawable) frame).getBitmap() == bitmap) {
                            return true;
                        }
                    }

                }
            }
        }
        return false;
    }

    /**
     * A null map counts as not containing; otherwise containsValue decides.
     */
    static boolean containsDrawable(Map<View, Drawable> drawablees, Drawable drawable) {
        if (drawablees == null) {
            return false;
        }
        return drawablees.containsValue(drawable);
    }

    /**
     * BitmapDrawables and AnimationDrawables get new drawables over copied bitmaps, keeping
     * oneShot and frame durations and recursing into nested animations; other frame types are
     * shared. Any other drawable type is returned as the same object, so several views can end up
     * sharing it.
     */
    static Drawable cloneDrawable(Context context, Drawable drawable) {
        Resources resources = context.getResources();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
            // Mutable copy with the source's config; if copy returns null, the original bitmap is
            // shared instead.
            Bitmap nwbmp = bmp.copy(bmp.getConfig(), true);
            if (LogUtil.DEBUG) {
                LogUtil.info(TAG, "cloneDrawable nwbmp=" + nwbmp + ",bmp=" + bmp);
            }
            if(nwbmp == null){
                nwbmp = bmp;
            }
            drawable = new BitmapDrawable(resources, nwbmp);
        } else if (drawable instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) drawable;
            int count = anim.getNumberOfFrames();
            RecycledAnimationDrawable newDrawable = new RecycledAnimationDrawable();
            newDrawable.setOneShot(anim.isOneShot());
            for (int i = 0; i < count; i++) {
                Drawable frame = anim.getFrame(i);
                if (frame instanceof BitmapDrawable) {
                    Bitmap bmp = ((BitmapDrawable) frame).getBitmap();
                    Bitmap nwbmp = bmp.copy(bmp.getConfig(), true);
                    if (LogUtil.DEBUG) {
                        LogUtil.info(TAG, "cloneDrawable nwbmp=" + nwbmp + ",bmp=" + bmp);
                    }
                    if(nwbmp == null){
                        nwbmp = bmp;
                    }
                    frame = new BitmapDrawable(resources, nwbmp);
                    newDrawable.addFrame(frame, anim.getDuration(i));
                } else if(frame instanceof AnimationDrawable) {
                    frame = cloneDrawable(context,frame);
                    newDrawable.addFrame(frame, anim.getDuration(i));
                } else {
                    newDrawable.addFrame(frame, anim.getDuration(i));
                }
            }
            drawable = newDrawable;
        }
        return drawable;
    }

}
