/*
 * A shared static cache of bitmaps keyed by URL, plus reference counts for bitmaps and for
 * RecycledAnimationDrawables. addCache stores a bitmap, adds its row bytes times height to
 * mCacheSize and takes one reference on it. When the total reaches 12 MB, reduceCache drops cached
 * entries whose count is 1 or less. releaseRefenece decrements a count and recycles the object
 * when the count reaches zero or was never kept. The public bitmap variant then sweeps out cache
 * entries left without references. mBitmapUrls keeps the cached URLs in insertion order, alongside
 * mBitmapCache.
 */
package com.zaltevel.accountant369.framework.loader;

import android.graphics.Bitmap;
import android.os.Debug;

import com.zaltevel.accountant369.framework.util.AspLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * BitmapReference  管理图片
 */
public class BitmapReference {
	private static final String TAG = "BitmapReference";
	// bitmap最大缓冲大小(字节)
	private static final int MAX_CACHE_SIZE = 12 * 1024 * 1024;
	// 缓存bitmap引用数量
	private static Map<Bitmap, AtomicInteger> mBitmapReference = new HashMap<Bitmap, AtomicInteger>();
	// 缓存bitmap引用数量
	private static Map<RecycledAnimationDrawable, AtomicInteger> mDrawableReference = new HashMap<RecycledAnimationDrawable, AtomicInteger>();
	// 缓存的bitmap
	private static Map<String, Bitmap> mBitmapCache = new HashMap<String, Bitmap>();
	// 缓存的图片url
	private static List<String> mBitmapUrls = new ArrayList<String>();
	/** 缓冲大小 */
	private static int mCacheSize = 0;

	/** 添加一个缓冲 */
	public static void addCache(String url, Bitmap bitmap) {
		// 必需是有效的bitmap
		if (bitmap == null || bitmap.isRecycled()) {
			// Null or already recycled bitmaps are not cached and get no reference.
			return;
		}
		// 必需是没有缓冲过的图片
		Bitmap oldbitmap = mBitmapCache.get(url);
		if (oldbitmap != null) {
			// A URL that is already cached keeps its first bitmap. The new bitmap is not stored
			// and gets no reference here.
			return;
		}
		int rowbytes = bitmap.getRowBytes();
		int height = bitmap.getHeight();
		// Size estimate: for example, 400 row bytes and a height of 50 give 20000 bytes.
		int bmpsize = rowbytes * height;
		// 总数不能超标
		mCacheSize += bmpsize;
		if (mCacheSize >= MAX_CACHE_SIZE) {
			// The size is added before the check, so the incoming bitmap counts toward the limit.
			// It is also excluded from trimming in case it is already cached under another URL.
			reduceCache(bitmap);
		}
		// 添加缓存
		mBitmapCache.put(url, bitmap);
		// The reference added below belongs to the cache, and removeCache releases it.
		mBitmapUrls.add(url);
		// 引用加1
		addReference(bitmap);
	}

	/** bitmap是否有缓冲 */
	public static Bitmap getCache(String url) {
		Bitmap bmp = mBitmapCache.get(url);
		// bitmap已被释放
		if (bmp != null && bmp.isRecycled()) {
			// A bitmap recycled elsewhere is dropped here: its size is subtracted and the cache's
			// reference is released.
			removeCache(url);
			bmp = null;
		}
		return bmp;
	}

	/** 释放所有的图片缓冲 */
	public static void recycleCaches() {
		reduceCache(null);
		// 打印剩余缓冲
		AspLog.i(TAG, "recycleCaches BitmapCacheSize=" + mCacheSize
				+ ",CacheItems=" + mBitmapUrls.size() + ",NativeHeapSize="
				+ android.os.Debug.getNativeHeapSize() + ",NativeHeapFreeSize="
				+ android.os.Debug.getNativeHeapFreeSize());
	}

	/** 移除一个缓存 */
	private static void removeCache(String url) {
		// 释放缓冲
		Bitmap bmp = mBitmapCache.remove(url);
		mBitmapUrls.remove(url);
		// Only a URL that was really cached has its size subtracted and its reference released.
		// Passing false keeps the release from starting another sweep of the cache.
		if (bmp != null) {
			int rowbytes = bmp.getRowBytes();
			int height = bmp.getHeight();
			int bmpsize = rowbytes * height;
			mCacheSize -= bmpsize;
			if (mCacheSize < 0) {
				mCacheSize = 0;
			}
			// 释放内存缓存
			releaseRefenece(bmp, false);
		}
	}

	/** 减小所有缓冲大小，excludeBitmap不缩减 */
	private static void reduceCache(Bitmap excludeBitmap) {
		// 待释放的缓存列表
		List<String> recycleList = new ArrayList<String>();
		// URLs are collected first and removed in a second loop, because removeCache edits
		// mBitmapUrls and would break the for-each loop over it.
		int reducecount = 0;
		// 记录需要删除的缓存
		for (String url : mBitmapUrls) {
			Bitmap bmp = mBitmapCache.get(url);
			if (bmp == excludeBitmap && excludeBitmap != null) {
				continue;
			}
			// 如果无引用，则删除缓存
			if (bmp == null || bmp.isRecycled()) {
				recycleList.add(url);
			} else {
				AtomicInteger refcount = mBitmapReference.get(bmp);
				// A count of 1 or less means only the cache's own reference remains, so the entry
				// can go. A bitmap with count 2 has another holder and stays.
				if (refcount == null || refcount.get() <= 1) {
					recycleList.add(url);
				}
			}
		}
		// 减小缓存
		for (String url : recycleList) {
			removeCache(url);
			reducecount++;
		}
		AspLog.i(TAG, "reduceCache reducecount=" + reducecount + ",spacesize="
				+ (MAX_CACHE_SIZE - mCacheSize));
	}

	/** 清除所有未引用的缓存 */
	private static void reduceNoReferences() {
		// 待释放的缓存列表
		List<String> recycleList = new ArrayList<String>();
		int reducecount = 0;
		// 记录需要删除的缓存
		for (String url : mBitmapUrls) {
			Bitmap bmp = mBitmapCache.get(url);
			// 如果无引用，则删除缓存
			if (bmp == null || bmp.isRecycled()) {
				recycleList.add(url);
			} else {
				AtomicInteger refcount = mBitmapReference.get(bmp);
				// Unlike reduceCache, this keeps entries that still hold the cache's reference. It
				// drops those whose bitmap was just released to zero, which leaves no count entry.
				if (refcount == null || refcount.get() <= 0) {
					recycleList.add(url);
				}
			}
		}
		// 删除缓存
		for (String url : recycleList) {
			removeCache(url);
			reducecount++;
		}
		AspLog.i(TAG, "reduceNoReferences reducecount=" + reducecount
				+ ",spacesize=" + (MAX_CACHE_SIZE - mCacheSize));
	}

	/** 显示所有缓存bitmap */
	private static void printCaches() {
		for (String url : mBitmapUrls) {
			Bitmap bmp = mBitmapCache.get(url);
			int size = 0;
			int w = 0, h = 0;
			AtomicInteger refcount = null;
			if (bmp != null) {
				w = bmp.getWidth();
				h = bmp.getHeight();
				size = bmp.getRowBytes() * bmp.getHeight();
				refcount = mBitmapReference.get(bmp);
			}
			AspLog.i(TAG, "printCaches total=" + mBitmapUrls.size() + ",bmp="
					+ bmp + ",width=" + w + ",height=" + h + ",size=" + size
					+ ",refcount=" + refcount + ",url=" + url);
		}
	}

	/** 添加引用，仅供内部判断使用,注意添加后必需有适当的释放调用 */
	public static void addReference(Bitmap bitmap) {
		if (bitmap != null) {
			AtomicInteger ref = mBitmapReference.get(bitmap);
			if (ref == null) {
				ref = new AtomicInteger(0);
				mBitmapReference.put(bitmap, ref);
			}
			// Counts start at 0 and the first call makes them 1. Each call must be matched by one
			// releaseRefenece.
			ref.addAndGet(1);
		}
	}

	/** 释放一个引用 */
	public static int releaseRefenece(Bitmap bitmap) {
		return releaseRefenece(bitmap, true);
	}

	/** 释放一个引用 */
	private static int releaseRefenece(Bitmap bitmap, boolean reduceCaches) {
		int count = 0;
		if (bitmap != null) {
			AtomicInteger ref = mBitmapReference.get(bitmap);
			if (ref != null) {
				count = ref.decrementAndGet();
			}
			// 减小一个引用仍大于0，理应继续保存
			if (ref == null || count <= 0) {
				/*
				 * 以下情况需要释放图片内存： 1、减小一个引用后已无引用 2、图片内存总大小超标，且本实例无引用
				 */
				mBitmapReference.remove(bitmap);
				// 释放bitmap内存
				if (!bitmap.isRecycled()) {
					// A count reaching 0 and a bitmap that was never counted both land here, so
					// releasing an uncounted bitmap recycles it at once.
					bitmap.recycle();
				}
				// 清除无引用的内存图
				if (reduceCaches) {
					// The public release then sweeps the cache, so URLs that still point at the
					// now recycled bitmap are removed.
					reduceNoReferences();
				}
			}
			AspLog.i(TAG, "releaseRefenece recycle bitmap=" + bitmap
					+ ",refcount=" + count);
		}
		return count;
	}

	/** 添加引用，仅供内部判断使用,注意添加后必需有适当的释放调用 */
	public static void addReference(RecycledAnimationDrawable drawable) {
		if (drawable != null) {
			AtomicInteger ref = mDrawableReference.get(drawable);
			if (ref == null) {
				ref = new AtomicInteger(0);
				mDrawableReference.put(drawable, ref);
			}
			ref.addAndGet(1);
		}
	}

	/** 释放一个引用 */
	public static int releaseRefenece(RecycledAnimationDrawable drawable) {
		int count = 0;
		if (drawable != null) {
			AtomicInteger ref = mDrawableReference.get(drawable);
			if (ref != null) {
				count = ref.decrementAndGet();
				// 减小一个引用仍大于0，理应继续保存
				if (count > 0) {
					// Still referenced, so it returns early without recycling or logging.
					return count;
				}
			}
			/*
			 * 以下情况需要释放图片内存： 1、减小一个引用后已无引用 2、图片内存总大小超标，且本实例无引用
			 */
			mDrawableReference.remove(drawable);
			// 释放boitmap内存
			drawable.recycle();
			AspLog.i(TAG, "releaseRefenece recycle drawable=" + drawable);
		}
		// Returns 0 or less after recycling. A drawable that was never counted is recycled too and
		// returns 0.
		return count;
	}
}
