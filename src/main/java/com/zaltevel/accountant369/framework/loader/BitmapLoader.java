/*
 * Loads images by URL through a process-wide singleton that answers from an in-memory map when it
 * can and otherwise runs an asynchronous pipeline. A miss builds a LoadTaskItem with its own
 * parser and posts it to AspireUtils.queueWork, where tryLoad looks for a disk-cache entry in
 * CachedUrlManager. A task with a usable entry is handed to UrlLoader at once; any other task
 * joins a FIFO waiting list that is drained into the loading list while fewer than
 * MAX_LOAD_TASK_NUM tasks are loading. When a parse finishes, MyBitmapParser.onBitmapLoad notifies
 * the listener, frees the slot and pulls the next waiting task. It may also write the downloaded
 * bytes to a temp file through DisturbCodeOutputStream, and it recycles bitmaps that callers
 * registered as needing recycling. Static helpers decode byte arrays, skipping a disturb-code
 * prefix when asked, and compute sample sizes.
 */
package com.zaltevel.accountant369.framework.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Debug;
import android.os.Process;
import android.text.TextUtils;

import com.zaltevel.accountant369.framework.util.AspLog;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.framework.util.UrlEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpResponse;

public class BitmapLoader {
    /**
     * Equals 1,728,000, the number of seconds in twenty days; it is the cache lifetime the shorter
     * startLoaderFromCacheOrServer overloads pass on to CachedUrlManager.updateCache.
     */
    public static final int DEFAULT_CACHE_TIME = 60 * 60 * 24 * 20;

    private static final String TAG = "BitmapLoader";
    private static BitmapLoader mInstance = null;
    /**
     * Guards lazy creation of the singleton and also the temp-file naming step in doCacheIt.
     */
    private static Object gGlobalLock = new Object();

    /**
     * Cap checked in startLoaderCheckLoading and startNextLoadTaskUnlock; tryLoad adds tasks
     * served from a disk-cache entry to mLoadingTask without this check.
     */
    private static final int MAX_LOAD_TASK_NUM = 6;
    public static final int MAX_CACHE_BITMAP_SIZE = 10;

    private Context mAppContext;
    /**
     * Compared in MyBitmapParser.doParse so that only worker threads have their priority lowered.
     */
    private Thread mUiThread;
    /**
     * Tasks already handed to UrlLoader; a task leaves this list in onBitmapLoad or when it is
     * cancelled by URL or all at once.
     */
    private List<LoadTaskItem> mLoadingTask = Collections.synchronizedList(new ArrayList<LoadTaskItem>());
    /**
     * FIFO queue of tasks that found no usable disk-cache entry and wait for a free loading slot;
     * entries are taken from index 0.
     */
    private List<LoadTaskItem> mWaitingTask = Collections.synchronizedList(new ArrayList<LoadTaskItem>());
    /**
     * Bitmaps registered through addNeedRecycledBitmap; onBitmapLoad recycles them after the
     * listener has been called, unless mCachedBitmaps holds them.
     */
    private List<Bitmap> mNeedRecycledBitmaps = Collections.synchronizedList(new ArrayList<Bitmap>());
    /**
     * Keyed by the encoded and trimmed URL; a hit in findCachedBitmap is answered synchronously on
     * the caller's thread without creating a task.
     */
    private Map<String, Bitmap> mCachedBitmaps = new ConcurrentHashMap<String, Bitmap>();

    /**
     * Directory for the .tpic files written by doCacheIt, resolved once in the constructor.
     */
    private String mBitmapCachePath;

    /**
     * onBitmapLoadBegin comes before success or fail; a parser flagged mBeCancel calls neither of
     * the two result methods.
     */
    public static interface BitmapEventListener {
        void onBitmapLoadBegin(String url);

        void onBitmapLoadSuccess(String url, Bitmap bm, Drawable dw);

        void onBitmapLoadFail(String url, String error);
    }

    /**
     * Serves both as a downscaling target and as an out-parameter that decodeBitmap fills with the
     * original dimensions.
     */
    public static class Size {
        int width;
        int height;

        public Size(int w, int h) {
            width = w;
            height = h;
        }
    }

    /**
     * One parser per task; mFromCachedFile decides whether finishing the parse frees a loading
     * slot.
     */
    private class MyBitmapParser extends BitmapBaseParser {
        private LoadTaskItem mLoadTaskItem;
        private boolean mFromCachedFile;

        public MyBitmapParser(LoadTaskItem loadTaskItem, boolean fromcachedfile) {
            super(BitmapLoader.this.mAppContext);
            mLoadTaskItem = loadTaskItem;
            mFromCachedFile = fromcachedfile;
        }

        @Override
        public void doParse(String protocol, HttpResponse httpresp, InputStream stream, String url) {
            // Decoding on a worker thread runs at reduced priority; the UI thread is left alone
            // because lowering it would slow rendering.
            if (Thread.currentThread() != mUiThread) {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_LESS_FAVORABLE);
            }
            AspLog.d(TAG, "HeapAllocatedSize=" + Debug.getNativeHeapAllocatedSize());
            super.doParse(protocol, httpresp, stream, url);
        }

        @Override
        public void onBitmapLoad(Bitmap bitmap, Drawable dw, String waringMsg, boolean fromcache) {
            // The listener is read before the null check on mLoadTaskItem below, so the task is
            // required to be non-null here.
            BitmapEventListener listener = mLoadTaskItem.mEventListener;
            boolean needcacheit = false;
            AspLog.i(TAG, "onBitmapLoad fromcache=" + fromcache + " beCancel=" + mBeCancel + " url="
                    + (mLoadTaskItem != null ? mLoadTaskItem.mUrl : ""));

            // 如果是从缓存文件读取失败了，则把该缓存项删除掉
            if (bitmap == null && mLoadTaskItem != null && fromcache == true) {
                // Removing the entry means the next request for this URL misses the disk cache and
                // is queued for a network load.
                CachedUrlManager manager = CachedUrlManager.getDefault(BitmapLoader.this.mAppContext);
                manager.delCache(mLoadTaskItem.mUrl);
            }

            // A cancelled parse notifies nobody but still falls through, so its slot is freed and
            // any registered bitmap is still recycled.
            if (mBeCancel != true && listener != null) {
                // Either a bitmap or a drawable counts as success.
                if (bitmap != null || dw != null) {
                    listener.onBitmapLoadSuccess(mLoadTaskItem.mUrl, bitmap, dw);
                    int dataSize = mBitmapData != null ? mBitmapData.length : 0;
                    AspLog.i(TAG, "onBitmapLoadSuccess cacheit=" + mLoadTaskItem.mCacheIt + ",pictureSize=" + dataSize
                            + "b url=" + mLoadTaskItem.mUrl);
                    // Only bytes that came from the network and whose task asked for caching are
                    // written to disk; data read back from cache is not rewritten.
                    if (fromcache == false && mLoadTaskItem.mCacheIt == true) {
                        needcacheit = true;
                    }
                } else {
                    AspLog.i(TAG, "onBitmapLoadFail reason=" + waringMsg + " url=" + mLoadTaskItem.mUrl);
                    listener.onBitmapLoadFail(mLoadTaskItem.mUrl, waringMsg);
                }
            }

            // Every parser created in this file passes false, so each completed parse frees its
            // slot and starts waiting tasks before any caching or recycling.
            if (mFromCachedFile == false) {
                removeCompletedTask(mLoadTaskItem);
                completeLoadTask();
            }

            // Recycling happens after the listener callback, so a listener that keeps a registered
            // bitmap beyond the callback will find it recycled.
            boolean needRecycled = bitmapNeedRecycled(bitmap);
            // doCacheIt writes mBitmapData, the raw bytes, not the decoded bitmap, so the bitmap
            // only needs to be non-null and not yet recycled at this point.
            if (bitmap != null && !bitmap.isRecycled() && needcacheit && mBitmapData != null) {
                doCacheIt(mLoadTaskItem.mUrl, mBitmapData, mLoadTaskItem.mCacheLimitTime); // 缓存
            }
            if (needRecycled) {
                removeNeedRecycledBitmap(bitmap);
                // A bitmap held in the memory map can be handed out again by later hits, so it is
                // left alive.
                if (mCachedBitmaps.containsValue(bitmap) == false) {
                    AspLog.i(TAG, "recycle bitmap url=" + mLoadTaskItem.mUrl);
                    bitmap.recycle();
                } else {
                    AspLog.i(TAG, "cann't recycle bitmap url=" + mLoadTaskItem.mUrl);
                }
            }
        }
    }

    /**
     * Returned to callers as an opaque Object handle; cancelLoader(Object) and isTaskWaiting
     * accept it back.
     */
    class LoadTaskItem {
        public String mUrl;
        public BitmapEventListener mEventListener;
        public boolean mCacheIt;
        public long mCacheLimitTime;
        public HtmlParser mParser;
        public Size mDesiredSize;
        /**
         * Written by cancelLoader on the caller's thread and read by tryLoad on the work-queue
         * thread, hence volatile.
         */
        public volatile boolean mCancelled;
        LoadTaskItem(String url, BitmapEventListener listener, boolean cache_it, long cache_limit_time) {
            try {
                mUrl = UrlEncoder.encode(url);
            } catch (Exception e) {
            }

            // mUrl always ends up as the trimmed caller string, not the encoded one.
            // startLoaderUnlock passes a url it has already encoded and trimmed, so the two agree
            // on that path.
            mUrl = url.trim();
            mEventListener = listener;
            mCacheIt = cache_it;
            mCacheLimitTime = cache_limit_time;
            mParser = null;
        }
    }

    /**
     * The lock makes concurrent first calls create a single instance; the context of the first
     * call is the one kept, and contexts passed later are ignored.
     */
    public static BitmapLoader getInstance(Context context) {

        synchronized (gGlobalLock) {
            if (mInstance == null) {
                mInstance = new BitmapLoader(context);
            }
        }
        return mInstance;
    }

    private BitmapLoader(Context context) {
        mUiThread = context.getMainLooper().getThread();
        // The singleton lives for the whole process, so it keeps the application context rather
        // than the caller's.
        mAppContext = context.getApplicationContext();
        mBitmapCachePath = AspireUtils.getCacheDirPath(context);
        AspLog.i(TAG, "Bitmap cache path =" + mBitmapCachePath);
    }

    /**
     * Reads the whole stream into memory; a null stream or null bytes give null.
     */
    public static Bitmap decodeBitmap(InputStream stream, boolean decrytp) {
        byte[] data;
        Bitmap bitmap = null;

        if (stream == null) {
            return null;
        }

        data = AspireUtils.getInputStreamBytes(stream);

        if (data == null)
            return null;
        int dataoffset = 0;
        int datalength = data.length;
        // When decrytp is set and isDisturbCodeMatched recognises the prefix, offset and length
        // both shift by getDisturbCodeLength so BitmapFactory skips it.
        if (decrytp && DisturbCodeOutputStream.isDisturbCodeMatched(data)) {
            dataoffset += DisturbCodeOutputStream.getDisturbCodeLength();
            datalength -= DisturbCodeOutputStream.getDisturbCodeLength();
        }
        bitmap = BitmapFactory.decodeByteArray(data, dataoffset, datalength);
        return bitmap;
    }

    /**
     * Decodes in two passes when a usable desiredSize is given: bounds first, then a subsampled
     * decode. A caller only sees origSize filled in if it passes a non-null Size, because
     * replacing the local reference is invisible outside. Any exception yields null.
     */
    public static Bitmap decodeBitmap(byte[] data, Size desiredSize, Size origSize, boolean decrytp) {
        Bitmap bitmap = null;
        if (data == null)
            return null;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        String msg = "";
        try {
            int dataoffset = 0;
            int datalength = data.length;
            if (decrytp && DisturbCodeOutputStream.isDisturbCodeMatched(data)) {
                dataoffset += DisturbCodeOutputStream.getDisturbCodeLength();
                datalength -= DisturbCodeOutputStream.getDisturbCodeLength();
            }
            // Downscaling needs both desired dimensions positive; otherwise the full image is
            // decoded.
            if (desiredSize != null && desiredSize.width > 0 && desiredSize.height > 0) {
                // With inJustDecodeBounds set, no pixels are allocated; only outWidth and
                // outHeight are filled in.
                BitmapFactory.decodeByteArray(data, dataoffset, datalength, opts);
                opts.inJustDecodeBounds = false;
                if (origSize == null) {
                    origSize = new Size(opts.outWidth, opts.outHeight);
                } else {
                    origSize.height = opts.outHeight;
                    origSize.width = opts.outWidth;
                }
                msg = "Bitmap origSize(" + opts.outWidth + "," + opts.outHeight + ")" + ",destSize("
                        + desiredSize.width + "," + desiredSize.height + ")";
                opts.inInputShareable = true;

                opts.inSampleSize = 1;
                // Sampling happens only when both targets are smaller: an original of 1000x800
                // with a target of 200x200 gives (1000/200 + 800/200)/2 = (5+4)/2 = 4, while a
                // target of 200x900 keeps inSampleSize at 1.
                if (desiredSize.width < origSize.width && desiredSize.height < origSize.height) {
                    opts.inSampleSize = computeSampleSize2(opts, desiredSize.width, desiredSize.height);
                }
                msg += ",inSampleSize=" + opts.inSampleSize;

                bitmap = BitmapFactory.decodeByteArray(data, dataoffset, datalength, opts);
                if (bitmap != null) {
                    msg += ",bmpSize(" + bitmap.getWidth() + "," + bitmap.getHeight() + ")";
                } else {
                    msg += ",decoded fail";
                }
            } else {
                // Without a target the image is decoded at full size and origSize takes the
                // decoded dimensions, staying 0x0 if decoding fails.
                bitmap = BitmapFactory.decodeByteArray(data, dataoffset, datalength);
                if (origSize == null) {
                    origSize = new Size(0, 0);
                }
                if (bitmap != null) {
                    origSize.width = bitmap.getWidth();
                    origSize.height = bitmap.getHeight();
                    msg = "bmpSize(" + origSize.width + "," + origSize.height + ")";
                } else {
                    msg = "bitmap=null";
                }
            }
            AspLog.i(TAG, msg);
        } catch (Exception e) {
            bitmap = null;
            e.printStackTrace();
        }

        return bitmap;

    }

    /**
     * Averages the two integer ratios of source to target size. It returns 0 when a target is not
     * positive or neither side exceeds its target; decodeBitmap calls it only when both sides
     * exceed their targets, so there each ratio is at least 1.
     */
    static int computeSampleSize2(BitmapFactory.Options opts, int width, int height) {
        int outWidth, outHeight;
        int sampleSize = 0;
        outWidth = opts.outWidth;
        outHeight = opts.outHeight;
        if (width > 0 && height > 0 && (width < outWidth || height < outHeight)) {
            sampleSize = (outWidth / width + outHeight / height) / 2;
        }
        return sampleSize;
    }

    /**
     * Rounds the initial factor up to a power of two when it is at most 8, and up to a multiple of
     * 8 above that: 3 becomes 4 and 10 becomes 16.
     */
    static int computeSampleSize(BitmapFactory.Options options, int width, int height) {
        int minSideLength = Math.min(width, height);
        int maxNumOfPixels = width * height;
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        // lowerBound is the smallest factor that keeps the pixel count within maxNumOfPixels; -1
        // means no pixel limit.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // upperBound is the largest factor that keeps both sides at least minSideLength; -1 means
        // no side limit, capped at 128.
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength),
                Math.floor(h / minSideLength));

        // Example: a 1000x800 source with minSideLength 200 and 40000 pixels gives lowerBound
        // ceil(sqrt(20)) = 5 and upperBound min(5,4) = 4, so 5 is returned; computeSampleSize then
        // rounds 5 up to 8.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    // 从缓存加载；http地址未缓存时直接失败，其它地址按普通方式加载且不缓存
    public Object startLoaderFromCache(final String url, final BitmapEventListener listener, final Size desiredSize) {
        // Without a listener nothing happens and null is returned; otherwise the result is a task
        // handle, or null when the request was answered or failed at once.
        if (listener == null) {
            return null;
        }

        String _url = url;
        // Begin is reported with the raw URL, while success and the CacheManager failure use the
        // encoded, trimmed form.
        listener.onBitmapLoadBegin(url);

        try {
            _url = UrlEncoder.encode(url);
        } catch (Exception e) {
        }
        // If encoding throws, the raw URL is trimmed and used as the key.
        _url = _url.trim();
        Bitmap bitmap = findCachedBitmap(_url);

        if (bitmap != null) {
            // event enter immediately
            listener.onBitmapLoadSuccess(_url, bitmap, null);
            return null;
        }

        CachedUrlManager manager = CachedUrlManager.getDefault(mAppContext);
        if (manager == null) {
            listener.onBitmapLoadFail(_url, "CacheManager not run");
            return null;
        }

        if (_url.startsWith("http://")) {
            CachedUrlManager.CachedUrlItem item = manager.findUrl(_url);
            if (item == null) {
                listener.onBitmapLoadFail(url, "Cache not found");
                return null;
            } else {
                return this.startLoaderFromCacheOrServer(url, listener, desiredSize);
            }
        } else {
            return this.startLoaderFromCacheOrServer(url, listener, desiredSize);
        }
    }

    /**
     * Defaults to no disk caching and the twenty-day lifetime.
     */
    public Object startLoaderFromCacheOrServer(final String url, final BitmapEventListener listener, Size desiredSize) {
        return startLoaderFromCacheOrServer(url, listener, desiredSize, false, DEFAULT_CACHE_TIME);
    }

    public Object startLoaderFromCacheOrServer(final String url, final BitmapEventListener listener,
                                               Size desiredSize, boolean cache_it) {
        return startLoaderFromCacheOrServer(url, listener, desiredSize, cache_it, DEFAULT_CACHE_TIME);
    }

    public Object startLoaderFromCacheOrServer(final String url, final BitmapEventListener listener,
                                               Size desiredSize, boolean cache_it, final long cache_limit_time) {
        return startLoaderUnlock(url, listener, desiredSize, cache_it, cache_limit_time);

    }

    /**
     * The listener must be non-null: a memory hit calls it at once, and a miss keeps it in the
     * task. A hit returns null; a miss returns the new task after posting
     * TryLoadCachedBitmapRunnable, so no loading slot is taken on the caller's thread.
     */
    private Object startLoaderUnlock(final String url, final BitmapEventListener listener, Size desiredSize,
                                     boolean cache_it, final long cache_limit_time) {
        LoadTaskItem loadTaskItem = null;
        String _url = url;
        // 从内存缓存中加载
        try {
            _url = UrlEncoder.encode(url);
        } catch (Exception e) {
        }
        _url = _url.trim();

        Bitmap cachedBitmap = findCachedBitmap(_url);

        if (cachedBitmap != null) { // 从内存缓存中获取
            listener.onBitmapLoadBegin(_url);
            listener.onBitmapLoadSuccess(_url, cachedBitmap, null);
            AspLog.i(TAG, "startLoader url=" + _url + " from memory cache");
            // A memory hit is also used as a chance to start waiting tasks while slots are free.
            if (mLoadingTask.size() < MAX_LOAD_TASK_NUM) {
                completeLoadTask();
            }
        } else {
            loadTaskItem = new LoadTaskItem(_url, listener, cache_it, cache_limit_time);
            loadTaskItem.mDesiredSize = desiredSize;
            HtmlParser parser;
            parser = new MyBitmapParser(loadTaskItem, false);
            // MyBitmapParser extends BitmapBaseParser, so the cast always holds here.
            if (desiredSize != null) {
                ((BitmapBaseParser) parser).setDesiredSize(desiredSize.width, desiredSize.height);
            }
            loadTaskItem.mParser = parser;
            AspLog.i(TAG, "startLoader url=" + _url + ",try to load from cache if it exists.");
            AspireUtils.queueWork(new TryLoadCachedBitmapRunnable(this, loadTaskItem), true);
        }
        return loadTaskItem;
    }

    private Object startLoaderCheckLoading(LoadTaskItem loadTaskItem) {
        boolean added;
        synchronized (mLoadingTask) {
            // The size check and the add happen under the list's lock, so two threads cannot both
            // take the last free slot.
            added = mLoadingTask.size() < MAX_LOAD_TASK_NUM && mLoadingTask.add(loadTaskItem);
        }
        if (added) { // check again
            UrlLoader loader = UrlLoader.getDefault(mAppContext);
            loadTaskItem.mEventListener.onBitmapLoadBegin(loadTaskItem.mUrl);
            String _url = loadTaskItem.mUrl;

            AspLog.i(TAG, "startLoader url=" + _url + " loginstate=not logged" + " cache_it="
                    + loadTaskItem.mCacheIt + " LoadingTaskNum=" + mLoadingTask.size());
            // UrlLoader drives the parser, whose onBitmapLoad later frees the slot taken just
            // above.
            loader.loadUrl(_url, (String) null, null, loadTaskItem.mParser);
        } else {
            AspLog.i(TAG, "startLoader url=" + loadTaskItem.mUrl + ",try to load from cache if it exists.");
            // With no slot free, the task goes back through tryLoad, which repeats the disk-cache
            // lookup and then joins the waiting queue.
            AspireUtils.queueWork(new TryLoadCachedBitmapRunnable(this, loadTaskItem), true);
        }

        return loadTaskItem;
    }

    private void startNextLoadTaskUnlock() {
        LoadTaskItem loadTaskItem = null;
        // The loop ends once slots are full or the queue is empty; each pass may add a task to
        // mLoadingTask through startLoaderCheckLoading.
        while (mLoadingTask.size() < MAX_LOAD_TASK_NUM && mWaitingTask.size() > 0) {
            loadTaskItem = null;
            synchronized (mWaitingTask) {
                // The size is checked again under the lock because another thread may empty the
                // queue between the loop test and this removal.
                if (mWaitingTask.size() > 0) {
                    loadTaskItem = mWaitingTask.remove(0);
                }
            }
            if (loadTaskItem != null) {
                startLoaderCheckLoading(loadTaskItem);
            }
        }
    }

    private void removeCompletedTask(LoadTaskItem loadTaskItem) {
        mLoadingTask.remove(loadTaskItem);
    }

    /**
     * Called after every completed network parse and on memory hits to pull waiting tasks into
     * free slots.
     */
    private void completeLoadTask() {
        AspLog.i(TAG, "completeLoadTask mLoadingTaskNum=" + mLoadingTask.size() + " WaitingNum=" + mWaitingTask.size());
        startNextLoadTaskUnlock();
    }

    public void cancelLoader() {
        final UrlLoader loader = UrlLoader.getDefault(mAppContext);
        if (mLoadingTask.size() > 0) {
            // Iterates over a snapshot so that removals by concurrent onBitmapLoad calls do not
            // disturb the loop.
            CopyOnWriteArrayList<LoadTaskItem> tmpList = new CopyOnWriteArrayList<LoadTaskItem>(mLoadingTask);
            for (LoadTaskItem item : tmpList) {
                loader.cancel(item.mUrl, (String) null);
                if (item.mParser != null) {
                    item.mParser.cancel();
                }
            }
        }
        // Waiting tasks are dropped without any listener callback, and tasks still in the work
        // queue are not flagged mCancelled, so tryLoad still runs for them.
        mLoadingTask.clear();
        mWaitingTask.clear();
    }

    public void cancelLoader(String url) {
        if (url == null) {
            return;
        }
        String _url = url;
        try {
            // Applies the same encode-then-trim steps as startLoaderUnlock so the key can match
            // the stored mUrl.
            _url = UrlEncoder.encode(url);
        } catch (Exception e) {
        }

        _url = _url.trim();

        int cnt = 0;
        final UrlLoader loader = UrlLoader.getDefault(mAppContext);
        cnt = mLoadingTask.size();
        if (cnt > 0) {
            CopyOnWriteArrayList<LoadTaskItem> tmpList = new CopyOnWriteArrayList<LoadTaskItem>(mLoadingTask);
            for (LoadTaskItem item : tmpList) {
                // Matching uses the encoded and trimmed url, which is the form that LoadTaskItem
                // stores. Every duplicate task for the url is removed.
                if (!_url.equals(item.mUrl)) {
                    continue;
                }
                loader.cancel(_url, (String) null);
                if (item.mParser != null) {
                    item.mParser.cancel();
                }

                mLoadingTask.remove(item);
            }
        }

        cnt = mWaitingTask.size();
        if (cnt <= 0) {
            return;
        }
        // Waiting tasks have not reached UrlLoader yet, so they are only removed and no parser is
        // cancelled.
        CopyOnWriteArrayList<LoadTaskItem> tmpList = new CopyOnWriteArrayList<LoadTaskItem>(mWaitingTask);
        for (LoadTaskItem item : tmpList) {
            if (_url.equals(item.mUrl)) {
                mWaitingTask.remove(item);
            }
        }
    }

    public void cancelLoader(Object taskid) {
        // Anything other than a LoadTaskItem is ignored, so passing the null that a memory hit
        // returns is harmless.
        if (taskid == null || !(taskid instanceof LoadTaskItem)) {
            return;
        }

        boolean succed;
        ((LoadTaskItem) taskid).mCancelled = true;
        succed = mWaitingTask.remove(taskid);
        LoadTaskItem t = (LoadTaskItem) taskid;
        if (succed) {
            AspLog.w(TAG, "cancelLoader1 url=" + t.mUrl + " success");
        }
        // True when the task is loading, or when it was not in the waiting queue, for example
        // still in the work queue or already finished; its parser is then cancelled but the task
        // stays in mLoadingTask.
        if (mLoadingTask.contains(taskid) || !succed) {
            if (t.mParser != null) {
                t.mParser.cancel();
            }

            AspLog.w(TAG, "cancelLoader2 url=" + t.mUrl + " success");
        }

    }

    /**
     * True only while the task sits in mWaitingTask; tasks still in the work queue or already
     * loading give false.
     */
    public boolean isTaskWaiting(Object taskid) {
        return mWaitingTask.contains(taskid);
    }

    private Bitmap findCachedBitmap(String url) {
        return mCachedBitmaps.get(url);
    }

    /**
     * Takes the text after the last '/', turns dots into dashes and passes it through
     * clearIllegalChar: ".../a/pic.png" becomes "pic-png" before that filtering. A URL without '/'
     * gives null.
     */
    private String getFileName(String url) {
        String filename = null;
        if (url != null) {
            int idx = url.lastIndexOf('/');
            if (idx != -1) {
                filename = url.substring(idx + 1);
                if (filename != null) {
                    filename = filename.replace('.', '-');
                }
                filename = AspireUtils.clearIllegalChar(filename);
            }
        }
        return filename;
    }

    /**
     * Writes the bytes through DisturbCodeOutputStream into a new temp file in the cache directory
     * and records its path and lifetime in CachedUrlManager. If any step throws, the file is
     * deleted.
     */
    public void doCacheIt(String url, byte[] bitmapdata, long cache_limit_time) {
        File file = null;
        FileOutputStream fos = null;
        DisturbCodeOutputStream distOs = null;
        try {
            String filepath;
            synchronized (gGlobalLock) {
                String filename = this.getFileName(url);
                // File.createTempFile rejects prefixes shorter than three characters, so an empty
                // name becomes "asp-" plus the current time and "ab" becomes "ab---".
                if (TextUtils.isEmpty(filename)) {
                    filename = "asp-" + System.currentTimeMillis();
                } else if (filename.length() < 3) {
                    filename = filename + "---";
                }
                file = File.createTempFile(filename, ".tpic", new File(mBitmapCachePath));
            }
            filepath = file.getPath();
            fos = new FileOutputStream(file);
            distOs = new DisturbCodeOutputStream(fos);
            distOs.write(bitmapdata);
            CachedUrlManager manager = CachedUrlManager.getDefault(mAppContext);
            if (manager != null) {
                // If the manager is null the file stays on disk but no entry refers to it.
                manager.updateCache(url, file.getAbsolutePath(), cache_limit_time);
                AspLog.i(TAG, "doCacheIt to file=" + filepath + " url=" + url + " time=" + cache_limit_time);
            } else {
                AspLog.i(TAG, "doCacheIt to file=" + filepath + " url=" + url + " but fail");
            }
        } catch (Exception e) {
            AspLog.i(TAG, "doCacheIt fail,url=" + url + ",reason=" + e.getMessage());
            if (file != null) {
                file.delete();
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            if (distOs != null) {
                try {
                    distOs.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
    }

    public void addNeedRecycledBitmap(Bitmap bitmap) {
        // Null, duplicates and bitmaps held in the memory map are not registered.
        if (!mNeedRecycledBitmaps.contains(bitmap) && bitmap != null && !mCachedBitmaps.containsValue(bitmap)) {
            mNeedRecycledBitmaps.add(bitmap);
        }
    }

    public void removeNeedRecycledBitmap(Bitmap bitmap) {
        mNeedRecycledBitmaps.remove(bitmap);
    }

    private boolean bitmapNeedRecycled(Bitmap bitmap) {
        return mNeedRecycledBitmaps.contains(bitmap);
    }

    /**
     * Runs on the work-queue thread. A cancelled task stops here. An entry whose file name is
     * empty or whose file is missing is deleted, and the task then waits for a slot like any
     * uncached request.
     */
    void tryLoad(LoadTaskItem loadTaskItem) {
        if (loadTaskItem.mCancelled) {
            return;
        }
        CachedUrlManager manager = CachedUrlManager.getDefault(mAppContext);
        // 检查是否已经在缓存中了
        CachedUrlManager.CachedUrlItem cui = manager.findUrlNotCheckExist(loadTaskItem.mUrl);
        AspLog.w(TAG, "tryLoad url=" + loadTaskItem.mUrl + ",findcache=" + (cui == null ? "not found" : cui.mFileName));
        boolean loadingFormCache = false;
        if (cui != null) {
            if (!TextUtils.isEmpty(cui.mFileName)) {
                File file = new File(cui.mFileName);
                if (file.exists()) {

                    final UrlLoader loader = UrlLoader.getDefault(mAppContext);
                    // A task with a disk-cache entry takes a loading slot directly, whatever the
                    // current count.
                    mLoadingTask.add(loadTaskItem);
                    // Begin and the load use the URL stored in the cache entry rather than the
                    // task's own.
                    loadTaskItem.mEventListener.onBitmapLoadBegin(cui.mUrl);
                    String _url = cui.mUrl;
                    AspLog.i(TAG, "startLoader url=" + _url + " loginstate=not logged" + " cache_it=false"
                            + " LoadingTaskNum=" + mLoadingTask.size());
                    loader.loadUrl(_url, (String) null, null, loadTaskItem.mParser);
                    loadingFormCache = true;
                } else {
                    manager.delCache(loadTaskItem.mUrl);
                }
            } else {
                manager.delCache(loadTaskItem.mUrl);
            }
        }
        if (loadingFormCache == false) {
            mWaitingTask.add(loadTaskItem);
            startNextLoadTaskUnlock();
        }
    }

    /**
     * Carries the loader and task onto the AspireUtils.queueWork thread so the disk-cache lookup
     * never runs on the caller's thread.
     */
    static class TryLoadCachedBitmapRunnable implements Runnable {

        BitmapLoader mBitmapLoader;
        LoadTaskItem mLoadItem;

        TryLoadCachedBitmapRunnable(BitmapLoader loader, LoadTaskItem loadItem) {
            mBitmapLoader = loader;
            mLoadItem = loadItem;
        }

        @Override
        public void run() {
            mBitmapLoader.tryLoad(mLoadItem);
        }

    }
}
