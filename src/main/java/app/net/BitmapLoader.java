/*
 * Fetches bitmaps by URL, serving them from an in-memory map, from files recorded by
 * CachedUrlManager, or through UrlLoader, and reports each outcome to a BitmapCallback. startLoad
 * checks memory and otherwise wraps the request in a LoadRequest with a LoaderCallback parser,
 * then queues a LoadTask that runs tryLoadFromDisk. tryLoadFromDisk either starts the load right
 * away when a cached file exists or parks the request in waitingTasks. startNextWaiting promotes
 * waiting requests while fewer than MAX_LOADING are in loadingTasks. When a load ends,
 * LoaderCallback.deliver frees the slot, may save the downloaded bytes to disk and may recycle
 * retained bitmaps.
 */
package app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Debug;
import android.os.Process;
import android.text.TextUtils;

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

import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.framework.util.UrlEncoder;

public class BitmapLoader {

	private static final String TAG = "BitmapLoader";

	/**
	 * Default expiry passed through load and loadAsync into saveToDisk and on to
	 * CachedUrlManager.updateCache.
	 */
	public static final int CACHE_EXPIRE_TIME = 1728000;
	/**
	 * Cap on loadingTasks, checked by startTask, startNextWaiting and startLoad before slots are
	 * handed out.
	 */
	private static final int MAX_LOADING = 6;
	public static final int MAX_CACHE_ITEMS = 10;

	private Context context = null;
	private String cachePath;
	private static BitmapLoader instance = null;
	private static Object LOCK = new Object();

	private Thread mainThread = null;

	private List<LoadRequest> loadingTasks = null;
	private List<LoadRequest> waitingTasks = null;
	/**
	 * Bitmaps the caller has marked for recycling: once deliver has handed them to the callback,
	 * they are recycled unless the memory cache also holds them.
	 */
	private List<Bitmap> retainedBitmaps = null;
	/**
	 * Memory cache keyed by the encoded, trimmed URL; startLoad and load consult it first, and
	 * addRetained and deliver check it so a cached bitmap is not recycled.
	 */
	private Map<String, Bitmap> mCacheMem = new ConcurrentHashMap<String, Bitmap>();

	/**
	 * The lists are synchronized wrappers because the queued work, UrlLoader callbacks and public
	 * callers all touch them; compound steps still lock the list explicitly.
	 */
	private BitmapLoader(Context context) {
		loadingTasks = Collections.synchronizedList(new ArrayList<LoadRequest>());
		waitingTasks = Collections.synchronizedList(new ArrayList<LoadRequest>());
		retainedBitmaps = Collections.synchronizedList(new ArrayList<Bitmap>());
		// Captured so LoaderCallback.doParse can tell whether it is running on the UI thread.
		mainThread = context.getMainLooper().getThread();
		// Only the application context is kept, so the singleton does not hold on to the Context
		// passed by its first caller.
		this.context = context.getApplicationContext();

		cachePath = StringUtils.getCachePath(context);
		LogUtil.info(TAG, "Bitmap cache path =" + cachePath);
	}

	/**
	 * The first caller's context builds the singleton under LOCK; contexts passed by later callers
	 * are ignored.
	 */
	public static BitmapLoader getInstance(Context context) {
		synchronized (LOCK) {
			if (instance == null) {
				instance = new BitmapLoader(context);
			}
		}
		return instance;
	}

	/**
	 * Reads the whole stream into memory and decodes it; with skipHeader, a header recognised by
	 * HeaderPrefixOutputStream (the same wrapper saveToDisk writes through) is left out of the
	 * decoded range. Returns null for a null stream, unreadable data or undecodable bytes.
	 */
	public static Bitmap decodeStream(InputStream stream, boolean skipHeader) {
		Bitmap bitmap = null;
		if (stream != null) {
			byte[] data = AspireUtils.getInputStreamBytes(stream);
			if (data != null) {
				int offset = 0, lenght = data.length;
				if (skipHeader && HeaderPrefixOutputStream.hasHeader(data)) {
					offset += HeaderPrefixOutputStream.headerLength();
					lenght -= HeaderPrefixOutputStream.headerLength();
				}
				bitmap = BitmapFactory.decodeByteArray(data, offset, lenght);
			}
		}
		return bitmap;
	}

	/**
	 * Two-pass decode: first only the bounds are read into opts, then the real decode uses a
	 * sample size. orgSize is filled with the source dimensions when the caller passes one in; a
	 * new TargetSize made for a null argument stays local. Any exception is printed and whatever
	 * bitmap exists so far (usually null) is returned.
	 */
	public static Bitmap decodeSampled(byte[] data, TargetSize destSize, TargetSize orgSize, boolean skipHeader) {
		Bitmap bitmap = null;
		if (data != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();

			opts.inJustDecodeBounds = true; // 只得到width&height
			try {
				int offset = 0, lenght = data.length;
				if (skipHeader && HeaderPrefixOutputStream.hasHeader(data)) {
					offset += HeaderPrefixOutputStream.headerLength();
					lenght -= HeaderPrefixOutputStream.headerLength();
				}
				// Without a positive destination size the image is decoded at full size, and its
				// dimensions are copied into orgSize.
				if (destSize != null && destSize.width > 0 && destSize.height > 0) {
					BitmapFactory.decodeByteArray(data, offset, lenght, opts);
					opts.inJustDecodeBounds = false;
					if (orgSize == null) {
						orgSize = new TargetSize(opts.outWidth, opts.outHeight);
					} else {
						orgSize.height = opts.outHeight;
						orgSize.width = opts.outWidth;
					}

					String sb = "Bitmap origSize(" + opts.outWidth + "," + opts.outHeight + ")" + ",destSize("
							+ destSize.width + "," + destSize.height + ")";
					opts.inInputShareable = true;
					opts.inSampleSize = 1;
					// Subsampling only when the target is smaller on both sides keeps inSampleSize
					// at 1 otherwise; this also makes computeSampleSize's result at least 1 here.
					if (destSize.width < orgSize.width && destSize.height < orgSize.height) {
						opts.inSampleSize = computeSampleSize(opts, destSize.width, destSize.height);
					}
					sb += ",inSampleSize=" + opts.inSampleSize;
					bitmap = BitmapFactory.decodeByteArray(data, offset, lenght, opts);

					if (bitmap != null) {
						sb += ",bmpSize(" + bitmap.getWidth() + "," + bitmap.getHeight() + ")";
					} else {
						sb = ",decoded fail";
					}
					LogUtil.info(TAG, sb);

				} else {
					bitmap = BitmapFactory.decodeByteArray(data, offset, lenght);
					String sb = "";
					if (orgSize == null) {
						orgSize = new TargetSize(0, 0);
					}
					if (bitmap != null) {
						orgSize.width = bitmap.getWidth();
						orgSize.height = bitmap.getHeight();
						sb += "bmpSize(" + orgSize.width + "," + orgSize.height + ")";
					} else {
						sb += "bitmap=null";
					}
					LogUtil.info(TAG, sb);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return bitmap;
	}

	/**
	 * Averages the width and height ratios with integer division. Example: source 1000x800, target
	 * 200x200 gives 1000/200=5 plus 800/200=4, so 9/2=4. Returns 0 when either limit is not
	 * positive or when the image already fits.
	 */
	static int computeSampleSize(BitmapFactory.Options options, int qualitySize, int maxSize) {
		int inSampleSize = 0;
		if (qualitySize > 0 && maxSize > 0) {
			if (qualitySize < options.outWidth || maxSize < options.outHeight) {
				inSampleSize = options.outWidth / qualitySize;
				inSampleSize += options.outHeight / maxSize;
				inSampleSize /= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * Rounds computeRatio's result up to a power of two while it is at most 8, and otherwise up to
	 * a multiple of 8. Examples: 5 becomes 8, and 13 becomes (13+7)/8*8=16.
	 */
	static int computeInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = computeRatio(options, minSideLength, maxNumOfPixels);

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

	/**
	 * lowerBound is the smallest ratio that keeps the pixel count within maxNumOfPixels, and
	 * upperBound is the largest that keeps both sides at least minSideLength; -1 disables either
	 * limit. Example: 1600x1200 with max 480000 pixels gives lowerBound ceil(sqrt(4))=2; with
	 * minSideLength 300, upperBound is min(5,4)=4, and 4 is returned.
	 */
	static int computeRatio(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength),
				Math.floor(h / minSideLength));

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

	/**
	 * Load an Bitmap from url.
	 * 
	 * @return 任务对象
	 */
	public Object loadAsync(final String url, BitmapCallback callback, TargetSize size) {
		// Always uses cacheIt=false, so results loaded this way are never written back to disk by
		// deliver.
		return load(url, callback, size, false, CACHE_EXPIRE_TIME);
	}

	public Object load(String url, BitmapCallback callback, TargetSize size) {
		Object task = null;
		if (callback != null) {
			callback.onStart(url);
			String purl = url;
			try {
				purl = UrlEncoder.encode(url);
			} catch (Exception ex) {
			}
			purl = purl.trim();
			Bitmap bitmap = getFromMemory(purl);
			if (bitmap != null) {
				callback.onSuccess(purl, bitmap, null);
			} else {
				CachedUrlManager cacheManager = CachedUrlManager.getInstance(context);
				if (cacheManager == null) {
					callback.onFail(purl, "CacheManager not run");
				} else {
					if (purl.startsWith("http://")) {
						if (cacheManager.getValidEntry(purl) == null) {
							// not cached
							callback.onFail(url, "Cache not found");
						} else {
							task = loadAsync(url, callback, size);
						}
					} else {
						task = loadAsync(url, callback, size);
					}
				}
			}
		}
		return task;
	}

	public Object load(String url, BitmapCallback callback, TargetSize size, boolean cacheIt) {
		return load(url, callback, size, cacheIt, CACHE_EXPIRE_TIME);
	}

	public Object load(String url, BitmapCallback callback, TargetSize size, boolean cacheIt, long expireTime) {
		return startLoad(url, callback, size, cacheIt, expireTime);
	}

	/**
	 * A memory hit is answered synchronously and returns null. Otherwise the returned LoadRequest
	 * is the handle that cancel and isWaiting expect.
	 */
	private Object startLoad(String url, BitmapCallback callback, TargetSize size, boolean cacheIt, long expireTime) {
		LoadRequest loadTask = null;
		try {
			url = UrlEncoder.encode(url);
		} catch (Exception ex) {
		}
		url = url.trim();
		Bitmap bitmap = getFromMemory(url);
		if (bitmap != null) {
			callback.onStart(url);
			callback.onSuccess(url, bitmap, null);
			LogUtil.info(TAG, "startLoader url=" + url + " from memory cache");
			// A memory hit uses no slot, but this still gives waiting requests a chance to start
			// while slots are free.
			if (loadingTasks.size() < MAX_LOADING) {
				completeTask();
			}

		} else {

			loadTask = new LoadRequest(url, callback, cacheIt, expireTime);
			loadTask.size = size;
			// releaseSlot=false makes deliver give the loading slot back when the load ends.
			HttpTask httpTask = new LoaderCallback(loadTask, false);
			if (size != null) {
				((BitmapBaseParser) httpTask).setTargetSize(size.width, size.height);
			}
			loadTask.handle = httpTask;
			LogUtil.info(TAG, "startLoader url=" + url + ",try to load from cache if it exists.");
			// The disk check is deferred to queued work, so the callback's onStart and the result
			// arrive later, not within this call.
			AspireUtils.queueWork(new LoadTask(this, loadTask), true);
		}

		return loadTask;
	}

	/**
	 * The size check and add happen under one lock so that concurrent callers cannot push
	 * loadingTasks past MAX_LOADING. If no slot is free, the request is queued again through
	 * LoadTask and returns to waitingTasks via tryLoadFromDisk.
	 */
	private Object startTask(LoadRequest task) {
		boolean added;
		synchronized (loadingTasks) {
			added = loadingTasks.size() < MAX_LOADING && loadingTasks.add(task);
		}
		if (added) {
			UrlLoader loader = UrlLoader.getInstance(context);
			task.callback.onStart(task.url);
			String purl = task.url;
			String loginUserId = "not logged";
			LogUtil.info(TAG, "startLoader url=" + purl + " loginstate=" + loginUserId + " cache_it=" + task.cacheIt
					+ " LoadingTaskNum=" + loadingTasks.size());
			loader.loadUrl(purl, null, null, task.handle);

		} else {
			LogUtil.info(TAG, "startLoader url=" + task.url + ",try to load from cache if it exists.");
			AspireUtils.queueWork(new LoadTask(this, task), true);
		}
		return task;
	}

	/**
	 * Rechecks emptiness inside the lock because another thread may drain waitingTasks between the
	 * loop test and remove(0); requests start in FIFO order.
	 */
	private void startNextWaiting() {
		LoadRequest task = null;
		while (loadingTasks.size() < MAX_LOADING && waitingTasks.size() > 0) {
			task = null;
			synchronized (waitingTasks) {
				if (waitingTasks.size() > 0) {
					task = waitingTasks.remove(0);
				}
			}
			if (task != null) {
				startTask(task);
			}
		}
	}

	private void removeTask(LoadRequest loadTask) {
		loadingTasks.remove(loadTask);
	}

	private void completeTask() {
		LogUtil.info(TAG, "completeLoadTask mLoadingTaskNum=" + loadingTasks.size() + " WaitingNum=" + waitingTasks.size());
		startNextWaiting();
	}

	/**
	 * Iterates over a copy so loadingTasks can be cleared or changed while the loop runs. Waiting
	 * requests are simply dropped without any callback.
	 */
	public void cancelAll() {
		UrlLoader loader = UrlLoader.getInstance(context);
		if (loadingTasks.size() > 0) {
			List<LoadRequest> copyLists = new CopyOnWriteArrayList<LoadRequest>(loadingTasks);
			for (LoadRequest task : copyLists) {
				loader.cancelUrl(task.url, null);
				HttpTask handle = task.handle;
				if (handle != null) {
					handle.cancel();
				}
			}
		}
		loadingTasks.clear();
		waitingTasks.clear();
	}

	/**
	 * Matching uses the same encoding and trimming as startLoad. Loading tasks are cancelled both
	 * in UrlLoader and through their HttpTask; waiting ones are only removed.
	 */
	public void cancelUrl(String url) {
		if (url != null) {
			String purl = url;
			try {
				purl = UrlEncoder.encode(url);
			} catch (Exception ex) {
			}
			purl = purl.trim();
			UrlLoader loader = UrlLoader.getInstance(context);
			if (loadingTasks.size() > 0) {
				List<LoadRequest> copyLists = new CopyOnWriteArrayList<LoadRequest>(loadingTasks);
				for (LoadRequest task : copyLists) {
					if (purl.equals(task.url)) {
						loader.cancelUrl(purl, null);
						HttpTask handle = task.handle;
						if (handle != null) {
							handle.cancel();
						}
						loadingTasks.remove(task);
					}
				}
			}

			if (waitingTasks.size() > 0) {
				List<LoadRequest> copyLists = new CopyOnWriteArrayList<LoadRequest>(waitingTasks);
				for (LoadRequest task : copyLists) {
					if (purl.equals(task.url)) {
						waitingTasks.remove(task);
					}
				}
			}

		}
	}

	/**
	 * Marks the request cancelled first so tryLoadFromDisk skips it if its queued LoadTask has not
	 * yet run. The HTTP handle is cancelled when the request is loading or was not found in
	 * waitingTasks.
	 */
	public void cancel(Object loadTask) {
		if (loadTask != null && loadTask instanceof LoadRequest) {
			((LoadRequest) loadTask).cancelled = true;
			boolean removed = waitingTasks.remove(loadTask);
			if (removed) {
				LoadRequest task = (LoadRequest) loadTask;
				LogUtil.debug(TAG, "cancelLoader1 url=" + task.url + " success");
			}
			if (loadingTasks.contains(loadTask) || !removed) {
				HttpTask handle = ((LoadRequest) loadTask).handle;
				if (handle != null) {
					handle.cancel();
				}
				LoadRequest task = (LoadRequest) loadTask;
				LogUtil.debug(TAG, "cancelLoader2 url=" + task.url + " success");
			}

		}
	}

	public boolean isWaiting(Object loadTask) {
		return waitingTasks.contains(loadTask);
	}

	private Bitmap getFromMemory(String url) {
		return mCacheMem.get(url);
	}

	/**
	 * Builds a file name from the last path segment with dots turned into dashes, e.g.
	 * ".../img/a.b.png" gives "a-b-png" before StringUtils.toFileName; returns null when the URL
	 * has no '/'.
	 */
	private String cacheFileName(String url) {
		String fname = null;
		if (url != null) {
			int pos = url.lastIndexOf('/');
			if (pos != -1) {
				fname = url.substring(pos + 1);
				if (fname != null) {
					fname = fname.replace('.', '-');
				}
				fname = StringUtils.toFileName(fname);
			}
		}
		return fname;
	}

	public void saveToDisk(String purl, byte[] data, long expireTime) {
		FileOutputStream fos = null;
		HeaderPrefixOutputStream ros = null;
		File tmpFile = null;
		try {
			// Name building and temp-file creation share LOCK so concurrent saves do not race on
			// createTempFile in the cache directory.
			synchronized (LOCK) {
				String fname = cacheFileName(purl);
				if (TextUtils.isEmpty(fname)) {
					fname = "asp-" + System.currentTimeMillis();
				} else if (fname.length() < 3) {
					// File.createTempFile rejects prefixes shorter than three characters, so short
					// names are padded.
					fname += "---";
				}
				tmpFile = File.createTempFile(fname, ".tpic", new File(cachePath));
			}
			String fileName = tmpFile.getPath();
			fos = new FileOutputStream(tmpFile);
			// Data goes through HeaderPrefixOutputStream, whose header decodeStream and
			// decodeSampled can skip when skipHeader is set.
			ros = new HeaderPrefixOutputStream(fos);
			ros.write(data);

			CachedUrlManager cachemanager = CachedUrlManager.getInstance(context);
			if (cachemanager != null) {
				cachemanager.updateCache(purl, tmpFile.getAbsolutePath(), expireTime);
				LogUtil.info(TAG, "doCacheIt to file=" + fileName + " url=" + purl + " time=" + expireTime);
			} else {
				LogUtil.info(TAG, "doCacheIt to file=" + fileName + " url=" + purl + " but fail");
			}
		} catch (Exception ex) {
			LogUtil.info(TAG, "doCacheIt fail,url=" + purl + ",reason=" + ex.getMessage());
			if (tmpFile != null) {
				tmpFile.delete();
			}
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (ros != null) {
				try {
					ros.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Ignores null, duplicates and bitmaps already held by the memory cache, since those must not
	 * be recycled by deliver.
	 */
	public void addRetained(Bitmap bitmap) {
		if (!retainedBitmaps.contains(bitmap) && bitmap != null && !mCacheMem.containsValue(bitmap)) {
			retainedBitmaps.add(bitmap);
		}
	}

	public void removeRetained(Bitmap bitmap) {
		retainedBitmaps.remove(bitmap);
	}

	private boolean isRetained(Bitmap bitmap) {
		return retainedBitmaps.contains(bitmap);
	}

	/**
	 * Runs from the queued LoadTask. When a cached file exists, the request takes a slot
	 * immediately, bypassing the MAX_LOADING check, and loads the cached URL through UrlLoader.
	 * Stale entries whose path is empty or whose file is missing are removed, and the request then
	 * waits for a slot to download.
	 */
	void tryLoadFromDisk(LoadRequest loadTask) {
		if (loadTask.cancelled) {
			return;
		}
		CachedUrlManager cachemanager = CachedUrlManager.getInstance(context);
		CachedUrlManager.CacheEntry cacheEntry = cachemanager.getCacheEntry(loadTask.url);
		LogUtil.debug(TAG, "tryLoad url=" + loadTask.url + ",findcache=" + (cacheEntry == null ? "not found" : cacheEntry.filePath));
		boolean load = false;
		if (cacheEntry != null) {
			if (!TextUtils.isEmpty(cacheEntry.filePath)) {
				File cacheFile = new File(cacheEntry.filePath);
				if (cacheFile.exists()) {
					UrlLoader loader = UrlLoader.getInstance(context);
					loadingTasks.add(loadTask);
					loadTask.callback.onStart(cacheEntry.url);
					String purl = cacheEntry.url;
					String loginUserId = "not logged";
					LogUtil.info(TAG, "startLoader url=" + purl + " loginstate=" + loginUserId + " cache_it=" + false
							+ " LoadingTaskNum=" + loadingTasks.size());
					loader.loadUrl(purl, null, null, loadTask.handle);
					load = true;

				} else {
					cachemanager.removeCache(loadTask.url);
				}
			} else {
				cachemanager.removeCache(loadTask.url);
			}
		}
		if (!load) {
			waitingTasks.add(loadTask);
			startNextWaiting();
		}

	}

	/**
	 * Runnable handed to AspireUtils.queueWork so that the disk-cache lookup runs off the caller's
	 * path.
	 */
	static class LoadTask implements Runnable {
		BitmapLoader loader;
		LoadRequest task;

		LoadTask(BitmapLoader ld, LoadRequest loadTask) {
			loader = ld;
			task = loadTask;
		}

		@Override
		public void run() {
			loader.tryLoadFromDisk(task);
		}

	}

	// 下载任务类
	class LoadRequest {
		public TargetSize size;
		public String url;
		public BitmapCallback callback;
		public HttpTask handle;
		public boolean cacheIt;
		public long expireTime;
		/**
		 * Volatile because cancel sets it on the caller's thread while the queued LoadTask reads
		 * it.
		 */
		public volatile boolean cancelled;

		LoadRequest(String url, BitmapCallback callback, boolean cacheIt, long expire) {
			try {
				this.url = UrlEncoder.encode(url);
			} catch (Exception ex) {
			}
			this.url = url.trim();
			this.callback = callback;
			this.cacheIt = cacheIt;
			this.expireTime = expire;
			handle = null;
		}
	}

	/**
	 * Parser attached to each request; UrlLoader drives it, and deliver reports the result and
	 * releases the request's resources.
	 */
	private class LoaderCallback extends BitmapBaseParser {
		private LoadRequest task;
		private boolean releaseSlot;

		public LoaderCallback(LoadRequest loadTask, boolean release) {
			super(BitmapLoader.this.context);

			task = loadTask;
			releaseSlot = release;
		}

		@Override
		public void doParse(String url, HttpResponse response, InputStream inStream, String contentType) {
			// Background threads are lowered in priority so decoding competes less with the UI
			// thread; the main thread's priority is left alone.
			if (Thread.currentThread() != mainThread) {
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_LESS_FAVORABLE);
			}
			LogUtil.verbose(TAG, "HeapAllocatedSize=" + Debug.getNativeHeapAllocatedSize());
			super.doParse(url, response, inStream, contentType);
		}

		@Override
		public void deliver(Bitmap bitmap, Drawable drawable, String reason, boolean fromCache) {
			BitmapCallback callback = task.callback;
			LogUtil.info(TAG, "onBitmapLoad fromcache=" + fromCache + " beCancel=" + cancelled + " url="
					+ (task != null ? task.url : ""));
			boolean doCacheIt = false;

			// A failed decode of a cached file drops that cache entry, so the next request
			// downloads the image again.
			if (bitmap == null && task != null && fromCache) {
				CachedUrlManager cachemanager = CachedUrlManager.getInstance(BitmapLoader.this.context);
				cachemanager.removeCache(task.url);
			}

			if (cancelled) {
				// just ignore
			} else {
				if (callback != null) {
					if (bitmap == null && drawable == null) {
						// Handle Fail
						LogUtil.info(TAG, "onBitmapLoadFail reason=" + reason + " url=" + task.url);
						callback.onFail(task.url, reason);
					} else {
						callback.onSuccess(task.url, bitmap, drawable);
						int pictureSize = 0;
						if (data != null) {
							pictureSize = data.length;
						}
						LogUtil.info(TAG, "onBitmapLoadSuccess cacheit=" + task.cacheIt + ",pictureSize=" + pictureSize
								+ "b url=" + task.url);
						// Only fresh downloads with cacheIt set are written to disk; results read
						// from the cache are not saved again.
						if (!fromCache) {
							doCacheIt = task.cacheIt;
						}
					}
				}
			}
			if (!releaseSlot) {
				removeTask(task);
				completeTask();
			}

			boolean needRecycle = isRetained(bitmap);
			if (bitmap != null && !bitmap.isRecycled()) {
				if (doCacheIt && data != null) {
					saveToDisk(task.url, data, task.expireTime);
				}
			}
			// Retained bitmaps are released once delivered, unless the memory cache still
			// references them.
			if (needRecycle) {
				removeRetained(bitmap);
				if (!mCacheMem.containsValue(bitmap)) {
					LogUtil.info(TAG, "recycle bitmap url=" + task.url);
					bitmap.recycle();
				} else {
					LogUtil.info(TAG, "cann't recycle bitmap url=" + task.url);
				}
			}
		}
	}

	/**
	 * Url下载回调监听器
	 * 
	 * 
	 */
	public interface BitmapCallback {
		public void onStart(String url);

		public void onSuccess(String url, Bitmap bitmap, Drawable drawable);

		public void onFail(String url, String reason);
	}

	/**
	 * Requested decode bounds, and in decodeSampled also the holder for the source dimensions; a
	 * non-positive side means no subsampling.
	 */
	public static class TargetSize {
		public TargetSize(int w, int h) {
			width = w;
			height = h;
		}

		int width;
		int height;
	}
	
}
