/*
 * Maps URLs to files in an "mmCache" folder under the app cache directory, with rows kept through
 * CacheDataBase. updateCache either writes string content to a file on a low-priority thread or
 * records a file that already exists; in both cases any earlier record for the URL is replaced and
 * its old file removed. findUrl turns a record into an absolute path and returns it only while it
 * is unexpired and the file is present and non-empty. The delete methods remove rows at once and
 * queue the file deletions through AspireUtils.queueWork. When the static isCache is false,
 * updates do nothing and lookups return null.
 */
package com.zaltevel.accountant369.framework.loader;

import android.content.Context;

import com.zaltevel.accountant369.framework.util.AspLog;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.framework.util.UrlEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Vector;

public class CachedUrlManager {
    private final String TAG = "CachedUrlManager";
	private static CachedUrlManager mSingleInstance = null;
	/**
	 * Shared by all instances and assigned in the constructor.
	 */
	private static CacheDataBase cdb = null;
	private Context mContext = null;
	/**
	 * Ends with "/" after construction, so relative names can be appended directly.
	 */
	private String cachepath = null;
	public static boolean isCache = true;

	public CachedUrlManager(Context context) {
		mContext = context.getApplicationContext();

		try {
			cachepath = context.getCacheDir() + "/mmCache";
			// The result is ignored; an existing directory also returns false.
			mkdir(cachepath);

			cachepath = cachepath + "/";
			cdb = CacheDataBase.getDefault(mContext);
			cdb.createMMcacheDataBase();
			cdb.setDefaultPath(cachepath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * mExpiredTime is in epoch milliseconds and mFileName is always an absolute path after
	 * findUrlNotCheckExist.
	 */
	public static class CachedUrlItem {
		public String mUrl;
		public long mExpiredTime;
		public String mFileName;
	}

	/**
	 * Whichever context arrives first builds the instance; contexts passed later are ignored.
	 */
	public static CachedUrlManager getDefault(Context context) {
		synchronized (CachedUrlManager.class) {
			if (mSingleInstance == null) {
				mSingleInstance = new CachedUrlManager(context);
			}

			return mSingleInstance;
		}
	}

	public void updateCache(String url, long existtime, String cachefile) {
		String tempurl;

		if (!isCache) {
			return;
		}

		// 编码
		try {
			// The encoded URL is the key that gets stored. If encoding fails, the trimmed raw URL
			// is used instead. Lookups do not encode, so callers must pass the same form.
			tempurl = UrlEncoder.encode(url);

		} catch (Exception ex) {
			tempurl = url.trim();
		}

		// An expired or missing-file record yields null here, so nothing is removed now. The
		// worker then finds the old row through getCache, reuses its file name, and addCache keeps
		// that file because the name matches.
		CachedUrlItem lasturlitem = findUrl(tempurl);
		if (lasturlitem != null) {
			// 更新前清除旧的记录
			File f = new File(lasturlitem.mFileName);
			if (f.exists()) {
				f.delete();
			}

			// The returned name resolves to the file just deleted, so deleteFile finds nothing and
			// skips it.
			Vector<String> vec = cdb.delCache(tempurl);
			if (vec != null) {
				for (String fname : vec) {
					cdb.deleteFile(fname, cachepath);
				}
			}
		}

		try {
			// Returns before the file is written; existtime is in seconds.
			goThreadupdata(tempurl, existtime, cachefile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * localfile may be absolute or relative to cachepath. existtime is in seconds, e.g. 60 gives
	 * an expiry of now plus 60000 ms.
	 */
	public void updateCache(String url, String localfile, long existtime) {
		if (!isCache) {
			return;
		}

		String tempurl;

		try {
			tempurl = UrlEncoder.encode(url);
		} catch (Exception ex) {
			tempurl = url.trim();
		}

		CachedUrlItem lasturlitem = findUrl(tempurl);

		if (lasturlitem != null) {
			File f = new File(lasturlitem.mFileName);
			// The old file is kept when it is the new file, whether localfile is given in absolute
			// or relative form.
			if (f.exists() && !lasturlitem.mFileName.equals(localfile) && !lasturlitem.mFileName.equals(cachepath + localfile)) {
				f.delete();
				AspLog.v(TAG, "delete file: " + lasturlitem.mFileName);
			}

			Vector<String> vec = cdb.delCache(tempurl);

			if (vec != null) {
				for (String fname : vec) {
					if (!fname.equals(localfile)) {
						cdb.deleteFile(fname, cachepath);
					}
				}
			}
		}

		try {

			AspLog.w(TAG, "updateCache url=" + tempurl + " filename=" + localfile);
			// addCache calls delCache again, but the row is already gone, so that call returns
			// null.
			cdb.addCache(tempurl, 1000 * existtime + System.currentTimeMillis(), localfile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the entry even when its file is missing; it returns null when caching is off, no row
	 * exists, or the entry has expired.
	 */
	public CachedUrlItem findUrlNotCheckExist(String url) {
		if (!isCache) {
			return null;
		}

		CachedUrlItem expect = null;
		String[] items = cdb.getCache(url);

		if (items != null) {
			expect = new CachedUrlItem();
			expect.mUrl = items[0];
			// A non-numeric stored expiry throws NumberFormatException to the caller.
			expect.mExpiredTime = Long.parseLong(items[1]);
			int index = items[2].indexOf('/');
			if (index == 0) {
				expect.mFileName = items[2];
			} else {
				expect.mFileName = cachepath + items[2];
			}

			// Strictly earlier than now drops the entry, e.g. an expiry of 1000 checked at 1001.
			if (expect.mExpiredTime < System.currentTimeMillis()) {
				expect = null;
			}
		}

		return expect;
	}

	/**
	 * 根据URL，获取可用的cache
	 * 
	 * @param url
	 * @return 返回匹配到的cache条目，找不到或文件不存在时返回null
	 */
	public CachedUrlItem findUrl(String url) {
		CachedUrlItem expect = findUrlNotCheckExist(url);
		if (expect != null) {
			File file = new File(expect.mFileName);
			// An empty file counts as absent, such as one left by createNewFile before any content
			// was written.
			if (!file.exists() || file.length() == 0) {
				expect = null;
			}
		}
		return expect;
	}

	/**
	 * * 删除所有缓存的文件
	 */
	public void resetAll() {
		// This is the same monitor the save worker in goThreadupdata holds, so a full reset does
		// not interleave with a pending write.
		synchronized (this) {
			if (cdb != null) {
				cdb.resetCache();
				File file = new File(cachepath);
				// Only regular files directly in the cache folder are deleted; subdirectories are
				// kept.
				File[] filelist = file.listFiles();
				if (filelist != null) {
					for (File f : filelist) {
						if (f.isFile()) {
							f.delete();
						}
					}
				}
			}
		}
	}

	/**
	 * 删除所有过期的缓存文件
	 */
	public void reset() {
		synchronized (this) {
			if (cdb != null) {
				// Rows are removed now; their files are deleted later on the work queue.
				Vector<String> vec = cdb.resetCache(System.currentTimeMillis());
				deleteFilesBackground(vec);
			}
		}
	}

	public void delCache(String url) {
		synchronized (this) {
			if (cdb != null) {
				// The URL is used as given, so it must match the stored key's form.
				Vector<String> vec = cdb.delCache(url);
				deleteFilesBackground(vec);
			}
		}
	}

	public void delExpiredCache(String url) {
		synchronized (this) {
			if (cdb != null) {
				Vector<String> vec = cdb.delExpiredCache(url);
				AspLog.i(TAG, "delExpiredCache needfiles count=" + (vec != null ? vec.size() : 0));
				deleteFilesBackground(vec);
			}
		}
	}

	private void deleteFilesBackground(Vector<String> _files) {
		int size = 0;
		if (_files != null) {
			size = _files.size();
		}

		// Nothing is queued for a null or empty list.
		if (size == 0)
			return;

		final Vector<String> files = _files;

		// 起线程删除指定文件
		Runnable run = new Runnable() {
			@Override
			public void run() {

				int size = files.size();

				for (int i = 0; i < size; i++) {
					String filename = files.get(i);
					cdb.deleteFile(filename, cachepath);
				}
			}
		};

		AspireUtils.queueWork(run);
	}

	/**
	 * 功能：更新URL
	 * 
	 * @param url
	 * @param existtime
	 *            有效时长,单位秒
	 * @param cachefile
	 *            更新的URL内容
	 */
	private void goThreadupdata(String url, long existtime, String cachefile) {
		if (url == null || cachefile == null)
			return;

		try {
			final String tempurl = url;
			final String tempcachefile = cachefile;
			final long tempexisttime = existtime;

			Runnable r = new Runnable() {
				@Override
				public void run() {
					synchronized (CachedUrlManager.this) {
						try {
							// A fresh numeric name is used unless a row already exists for the
							// URL, in which case its file is overwritten in place.
							String cacfn = getRandomName() + ".html";
							String[] cactemp = cdb.getCache(tempurl);

							if (cactemp != null && cactemp[2] != null) {
								cacfn = cactemp[2];
							}

							saveFile(cachepath, cacfn, tempcachefile);
							// addCache sees the same file name, so the file just written is not
							// deleted.
							cdb.addCache(tempurl, tempexisttime * 1000 + System.currentTimeMillis(), cacfn);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};

			Thread t = new Thread(r);
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static long mLastRandomName = 0;

	/**
	 * 功能：生成文件名
	 * 
	 * @return
	 */
	private String getRandomName() {
		synchronized (CachedUrlManager.class) {
			// Names stay unique and rising within the process: two calls in the same millisecond,
			// e.g. 1700, give 1700 and 1701.
			mLastRandomName = Math.max(System.currentTimeMillis(), mLastRandomName + 1);
			String longname = String.valueOf(mLastRandomName);

			return longname;
		}
	}

	/**
	 * 保存文件
	 * 
	 * @param path
	 * @param name
	 * @param data
	 */
	private void saveFile(String path, String name, String data) {
		// Overwrites any existing file. On failure the partial file is deleted and a
		// RuntimeException is thrown, which the save worker catches.
		File file = new File(path + name);
		try {
			file.createNewFile();
			if (file != null) {
				FileOutputStream out = new FileOutputStream(file);
				try {
					out.write(data.getBytes("UTF-8"));
				} finally {
					out.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			throw new RuntimeException(e);
		}
	}

	/**
	 * 保存文件
	 * 
	 * @param path
	 * @param name
	 * @param in
	 */
	private void saveFile(String path, String name, InputStream in) {
		// A read error is only logged, leaving a partial file in place; both streams are then
		// closed.
		try {
			File file = new File(path + name);
			file.createNewFile();
			if (file != null) {
				FileOutputStream out = new FileOutputStream(file);

				int read;
				byte[] buffer = new byte[4096];

				try {
					while ((read = in.read(buffer)) != -1)
						out.write(buffer, 0, read);
				} catch (Exception e) {
					e.printStackTrace();
				}
				in.close();
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when this call created the directory, and false when it already existed or
	 * could not be created.
	 */
	private boolean mkdir(String mkdirName) {
		try {
			File dirFile = new File(mkdirName);
			boolean bFile = dirFile.exists();
			if (!bFile) {
				try {

					return dirFile.mkdirs();

				} catch (Exception err) {
					err.printStackTrace();
				}

			}
		} catch (Exception err) {
			err.printStackTrace();
		}
		return false;
	}
}
