/*
 * Keeps a process-wide, keyed cache of decoded bitmaps and a reference count for each bitmap and
 * each animation drawable, and recycles native pixels when a count drops to zero. putBitmap stores
 * a bitmap under its key, adds its byte size to a running total and takes one reference on behalf
 * of the cache. Once that total reaches the byte limit, entries held only by the cache are
 * evicted. Callers take and drop their own references with addBitmapRef and releaseBitmap. A
 * release that reaches zero recycles the bitmap and then purges cache entries left without
 * references.
 */
package app.net;

import android.graphics.Bitmap;
import android.os.Debug;

import com.zaltevel.accountant369.framework.loader.RecycledAnimationDrawable;
import com.zaltevel.accountant369.framework.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 图片(Bitmap)的引用：当没有任何引用的时候Bitmap才会被释放 1.外部使用BitmapFactory.decodeResource
 * 返回bitmap的时候bitmap引用计数从开始为0； 2.程序内部使用返回的bitmap的时候 需要调用
 * BitmapCache.addBitmapRef(bmp)来增加Bitmap的引用计数;
 * 3.程序内部使用完Bitmap的时候,通过BitmapCache.releaseBitmap(bmp)来减少bitmap
 * 的引用计数从而程序会在没有任何引用的时候回收 Bitmap的内存
 */
public class BitmapCache {

	/** log tag */
	private static final String TAG = "BitmapReference";

	/** max cache bytes(12M) */
	private static final int MAX_CACHE_BYTES = 6 * 2 * 1024 * 1024;

	/** bitmap reference map */
	private static Map<Bitmap, AtomicInteger> bitmapRefCounts = new HashMap<Bitmap, AtomicInteger>();

	/** drawable reference map */
	private static Map<RecycledAnimationDrawable, AtomicInteger> drawableRefCounts = new HashMap<RecycledAnimationDrawable, AtomicInteger>();

	/** bitmap caches Map */
	private static Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	/** bitmap cached keys */
	private static List<String> cacheKeys = new ArrayList<String>();
	/** bitmap cache size */
	private static int cacheSize = 0;

	/**
	 * put bitmap to cache
	 * 
	 * @param key
	 *            bitmap key
	 * @param bmp
	 *            bitmap
	 */
	public static void putBitmap(String key, Bitmap bmp) {
		// A recycled bitmap has no pixels left, so it is never cached and no reference is taken.
		if (bmp == null || bmp.isRecycled()) {
			// 回收过,不能再放入缓存中了
			return;
		}
		// 判断Cache中是否已经存在
		Bitmap bmpInCache = bitmapCache.get(key);
		// An existing key keeps its old bitmap; the new one is neither stored nor counted.
		if (bmpInCache == null) {
			// 判断缓存中的位图大小是否太大,或者总的值太大,需要释放原有的资源

			cacheSize += bmp.getRowBytes() * bmp.getHeight();
			// The new bitmap's bytes are counted before eviction runs. For example, with 12000000
			// bytes cached, a bitmap of 400 row bytes times 2000 rows adds 800000, giving
			// 12800000, which passes the 12582912 limit, so eviction runs before this bitmap is
			// stored.
			if (cacheSize >= MAX_CACHE_BYTES) {
				// 当需要自动回收的时候,不能回收当前缓存,当前缓存需要保留到加入了引用后再去回收
				reduceCache(bmp);
			}
			bitmapCache.put(key, bmp);
			cacheKeys.add(key);
			// 增加缓存的引用
			addBitmapRef(bmp);
		}
		return;
	}

	/**
	 * get bmp from cache
	 * 
	 * @param key
	 *            bmp key
	 * @return the bitmap
	 */
	public static Bitmap getBitmap(String key) {
		Bitmap findBmp = bitmapCache.get(key);
		if (findBmp != null && findBmp.isRecycled()) {
			// A bitmap recycled elsewhere is dropped from the cache, which subtracts its bytes and
			// releases the cache's count, and the caller gets null as on a miss.
			removeCache(key);
			findBmp = null;
		}
		return findBmp;
	}

	/**
	 * recycle caches
	 */
	public static void recycleCaches() {
		// 回收所有的资源
		reduceCache(null);
		LogUtil.debug(TAG, "recycleCaches BitmapCacheSize=" + cacheSize
				+ ",CacheItems=" + cacheKeys.size() + ",NativeHeapSize="
				+ Debug.getNativeHeapSize() + ",NativeHeapFreeSize="
				+ Debug.getNativeHeapFreeSize());
	}

	// ==========================private methods==========================
	/**
	 * remove cache
	 * 
	 * @param key
	 *            cache key
	 */
	private static void removeCache(String key) {
		// The entry is removed from both the map and the ordered key list, its byte size is
		// subtracted (clamped at zero), and the cache's reference is dropped with release false,
		// so no second sweep starts while a sweep is looping over cacheKeys.
		Bitmap compress = bitmapCache.remove(key);
		cacheKeys.remove(key);
		if (compress != null) {
			int rawsize = compress.getRowBytes() * compress.getHeight();
			cacheSize -= rawsize;
			if (cacheSize < 0) {
				cacheSize = 0;
			}
			releaseBitmapRef(compress, false);
		}
	}

	/**
	 * reduce bmp from caches
	 * 
	 * @param excludeBmp
	 *            bmp to be exclude from recyclie<br/>
	 *            如果传入null表示回收所有的资源
	 */
	private static void reduceCache(Bitmap excludeBmp) {
		// Keys are collected first and removed after the loop, because removeCache edits cacheKeys
		// and would break the iteration.
		List<String> delete_ = new ArrayList<String>();
		for (String key_ : cacheKeys) {
			Bitmap cur = bitmapCache.get(key_);
			// A null excludeBmp excludes nothing, so recycleCaches considers every entry.
			if (cur == excludeBmp && excludeBmp != null) {
				continue;
			}
			if (cur == null || cur.isRecycled()) {
				// 无效的缓存要回收
				delete_.add(key_);
				continue;
			}
			AtomicInteger curref = bitmapRefCounts.get(cur);
			// A count of 1 is the cache's own reference from putBitmap. A bitmap that a caller
			// also took with addBitmapRef has 2 and stays; one with no counter at all is evicted.
			if (curref == null || curref.get() <= 1) {
				delete_.add(key_);
			}
		}
		int reducecount = 0;
		for (String delkey : delete_) {
			removeCache(delkey);
			reducecount++;
		}
		LogUtil.debug(TAG, "reduceCache reducecount=" + reducecount
				+ ",spacesize=" + (MAX_CACHE_BYTES - cacheSize));
	}

	/**
	 * 回收所有没有在使用的资源(没有任何引用)
	 */
	private static void reduceNoReferences() {
		// Keeps entries at count 1 and removes only invalid ones and those whose counter is gone
		// or at zero, as happens after releaseBitmap recycled them.
		List<String> delete_ = new ArrayList<String>();
		for (String key_ : cacheKeys) {
			Bitmap cur = bitmapCache.get(key_);
			if (cur == null || cur.isRecycled()) {
				// 无效的缓存要回收
				delete_.add(key_);
				continue;
			}
			AtomicInteger curref = bitmapRefCounts.get(cur);
			if (curref == null || curref.get() <= 0) {
				delete_.add(key_);
			}
		}
		int reducecount = 0;
		for (String delkey : delete_) {
			removeCache(delkey);
			reducecount++;
		}
		LogUtil.debug(TAG, "reduceNoReferences reducecount=" + reducecount
				+ ",spacesize=" + (MAX_CACHE_BYTES - cacheSize));
	}

	private static void printCaches() {
		for (String key_ : cacheKeys) {
			Bitmap cur = bitmapCache.get(key_);
			int width = 0;
			int height = 0;
			int rawsize = 0;
			AtomicInteger refcount = null;
			if (cur != null) {
				width = cur.getWidth();
				height = cur.getHeight();
				rawsize = cur.getRowBytes() * cur.getHeight();
				refcount = bitmapRefCounts.get(cur);
			}
			LogUtil.debug(TAG, "printCaches total=" + cacheKeys.size() + ",bmp="
					+ cur + ",width=" + width + ",height=" + height + ",size="
					+ rawsize + ",refcount=" + refcount + ",url=" + key_);
		}
	}

	// ==========================bitmap methods===========================

	/**
	 * 对资源添加引用
	 * 
	 * @param bmp
	 *            图片资源
	 */
	public static void addBitmapRef(Bitmap bmp) {
		if (bmp == null) {
			return;
		}
		// The first call for a bitmap creates its counter, so a freshly decoded bitmap goes from 0
		// to 1.
		AtomicInteger refObj = bitmapRefCounts.get(bmp);
		if (refObj == null) {
			refObj = new AtomicInteger(0);
			bitmapRefCounts.put(bmp, refObj);
		}
		refObj.addAndGet(1);
	}

	/**
	 * 释放引用
	 * 
	 * @param bmp
	 *            图片资源
	 * @return 返回对应图片资源当前的引用次数
	 */
	public static int releaseBitmap(Bitmap bmp) {
		return releaseBitmapRef(bmp, true);
	}

	/**
	 * A missing counter counts as zero, so releasing an uncounted bitmap recycles it at once.
	 * Example: cache plus one caller gives 2; releaseBitmap takes it to 1 and nothing happens; a
	 * later eviction takes it to 0 and recycles it.
	 */
	private static int releaseBitmapRef(Bitmap bmp, boolean release) {
		int refcount = 0;
		if (bmp == null) {
			return refcount;
		}
		AtomicInteger refObj = bitmapRefCounts.get(bmp);
		if (refObj != null) {
			refcount = refObj.decrementAndGet();
		}
		// 只有当引用为0的时候将bmp从bitmapRefCounts删除
		if (refcount <= 0) {
			bitmapRefCounts.remove(bmp);
			if (!bmp.isRecycled()) {
				bmp.recycle();
			}
			if (release) {
				// If the recycled bitmap is still cached, this sweep removes it; that second
				// release finds no counter and only logs.
				reduceNoReferences();
			}
		}
		LogUtil.debug(TAG, "releaseRefenece recycle bitmap=" + bmp + ",refcount="
				+ refcount);
		return refcount;
	}

	// ==========================drawable methods===========================
	public static void addDrawableRef(RecycledAnimationDrawable drawbale) {
		if (drawbale == null) {
			return;
		}
		AtomicInteger refObj = drawableRefCounts.get(drawbale);
		if (refObj == null) {
			refObj = new AtomicInteger(0);
			drawableRefCounts.put(drawbale, refObj);
		}
		refObj.addAndGet(1);
	}

	public static int releaseDrawable(RecycledAnimationDrawable drawable) {
		int refcount = 0;
		if (drawable == null) {
			return refcount;
		}
		AtomicInteger refObj = drawableRefCounts.get(drawable);
		if (refObj != null) {
			refcount = refObj.decrementAndGet();
		}
		// 只有当引用为0的时候将drawable从drawableRefCounts删除
		if (refcount <= 0) {
			drawableRefCounts.remove(drawable);
			// A drawable that was never counted is recycled on its first release.
			drawable.recycle();
			LogUtil.debug(TAG, "releaseRefenece recycle drawable=" + drawable);
		}
		return refcount;
	}
}
