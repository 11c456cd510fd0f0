package app.net;

import android.content.Context;

import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.util.UrlEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

/**
 * Disk cache for URL content. Files live under the app cache directory; their expire times and
 * file names are kept in a static database that every instance shares.
 */
public class CachedUrlManager
{
	private static CachedUrlManager instance;

	public static boolean enabled = true;
	private Context appContext;
	private final String logTag = "CachedUrlManager";

	static CacheDatabase database;

	String cacheDir = null;

	public static class CacheEntry
	{
		public String url;
		public String filePath;
		public long expireTime;
	}

	/**
	 * Creates one shared manager lazily. The class lock makes concurrent first calls build only
	 * one, and later calls ignore ctx.
	 */
	public static CachedUrlManager getInstance(Context ctx)
	{
		synchronized (CachedUrlManager.class)
		{
			if (instance == null) {
				instance = new CachedUrlManager(ctx);
			}
			return instance;
		}
	}

	public CachedUrlManager(Context ctx)
	{
		// Keeps the application context rather than ctx, so the singleton does not hold on to an
		// activity.
		this.appContext = ctx.getApplicationContext();

		try {
			cacheDir = ctx.getCacheDir() + "/mmCache";
			ensureDirectory(cacheDir);
			// The trailing slash is added only after the directory exists. Every later path is
			// built as cacheDir + filename and relies on it.
			cacheDir += "/";
			database = CacheDatabase.getInstance(appContext);
			database.release();
			database.setCacheDir(cacheDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* Save new content to cache */
	public void saveCache(String url, long expire, String content)
	{
		if (enabled)
		{
			try {
				url = UrlEncoder.encode(url); // always work with encoded URLs
			} catch (Exception e) {
				// If encoding throws, the trimmed raw URL is used as the key instead.
				url = url.trim();
			}

			// Only an unexpired entry with a non-empty file causes the old file, and every file
			// listed for this URL, to be removed before the new write.
			CacheEntry entry = getValidEntry(url);
			if (entry != null)
			{
				File f = new File(entry.filePath);
				if (f.exists()) {
					f.delete();
				}

				Vector<String> files = database.getFileNames(url);
				if (files != null) {
					Iterator<String> filenames = files.iterator();
					while (filenames.hasNext()) {
						String filename = filenames.next();
						database.deleteFile(filename, cacheDir);
					}
				}
			}

			try {
				// The write runs on a background thread, so the new content may not be readable
				// yet when this returns.
				saveCacheAsync(url, expire, content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/* Overwrite old content with new version */
	public void updateCache(String url, String filename, long expire)
	{
		if (enabled)
		{
			try {
				url = UrlEncoder.encode(url); // always work with encoded URLs
			} catch (Exception e) {
				url = url.trim();
			}

			// Unlike saveCache, this writes no content. It keeps the file named filename, deletes
			// the URL's other files and records filename with a fresh expiry.
			CacheEntry entry = getValidEntry(url);
			if (entry != null)
			{
				File f = new File(entry.filePath);
				if (f.exists() && !entry.filePath.equals(filename) && !entry.filePath.equals(cacheDir + filename)) {
					f.delete();
					LogUtil.info(logTag, "delete file: " + entry.filePath);
				}

				Vector<String> files = database.getFileNames(url);
				if (files != null) {
					Iterator<String> filelist = files.iterator();
					while (filelist.hasNext()) {
						String current = filelist.next();
						if (!current.equals(filename)) {
							database.deleteFile(current, cacheDir);
						}
					}
				}
			}

			try {
				LogUtil.debug(logTag, "updateCache url=" + url + " filename=" + filename);
				// expire is in seconds; for example, 60 sets the expiry 60000 ms past now.
				database.addCache(url, expire*1000 + System.currentTimeMillis(), filename);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/* Retrieve existing entry from cache */
	public CacheEntry getCacheEntry(String url)
	{
		CacheEntry entry = null;

		if (enabled)
		{
			// The url is looked up as given, without encoding; callers must pass the same form
			// that was stored.
			String[] info = database.getCacheInfo(url);
			if (info != null) {
				CacheEntry e = new CacheEntry();
				e.url = info[0];
				e.expireTime = Long.parseLong(info[1]);
				// A stored name starting with '/' is an absolute path. Otherwise it is relative to
				// cacheDir, so "a.html" becomes cacheDir + "a.html".
				if (info[2].indexOf('/') == 0) {
					e.filePath = info[2]; // full path filename
				} else {
					e.filePath = cacheDir + info[2]; // filename
				}

				// An expiry equal to now still counts as valid. Expired entries come back as null
				// but are not removed here.
				if (e.expireTime >= System.currentTimeMillis()) {
					entry = e;
				}
			}
		}
		return entry;
	}

	/* Make sure cache exists and is valid both in db and file */
	public CacheEntry getValidEntry(String url)
	{
		CacheEntry entry = getCacheEntry(url);
		if (entry != null)
		{
			File f = new File(entry.filePath);
			if (!f.exists()) {
				entry = null; // entry invalid if actual file missing
			} else if (f.length() == 0) { // entry invalid if actual file is empty
				entry = null;
			}
		}

		return entry;
	}

	/* Delete all cache files plus db entries */
	public void clearAll()
	{
		// Same lock that CacheWriter takes on its owner, so clearing never interleaves with a
		// cache write.
		synchronized (this)
		{
			if (database != null) {
				database.clearAll();

				// Only plain files are deleted; subdirectories are left in place.
				File f = new File(cacheDir);
				File[] files = f.listFiles();
				if (files != null) {
					for (File file : files) {
						if (file.isFile()) {
							file.delete();
						}
					}
				}
			}
		}
	}

	/* Delete both cache files and db entries that are past their expire time */
	public void clearExpired()
	{
		synchronized (this)
		{
			if (database != null) {
				// Expired rows are removed now, but their files are deleted through deleteFiles.
				Vector<String> needfiles = database.removeExpiredCaches(System.currentTimeMillis());
				deleteFiles(needfiles);
			}
		}
	}

	/**
	 * Deletes every file the database lists for url. The url is not encoded here.
	 */
	public void removeCache(String url)
	{
		synchronized (this)
		{
			if (database != null) {
				Vector<String> needfiles = database.getFileNames(url);
				deleteFiles(needfiles);
			}
		}
	}

	public void evictExpired(String url)
	{
		synchronized (this)
		{
			if (database !=null)
			{
				Vector<String> needfiles = database.getExpiredFiles(url);

				int count = needfiles != null ? needfiles.size() : 0;
				LogUtil.warn(logTag, "delExpiredCache needfiles count="+count);
				deleteFiles(needfiles);
			}
		}
	}

	/**
	 * A null or empty list schedules nothing. Otherwise the deletion is handed to
	 * AspireUtils.queueWork, and the deleter takes no lock.
	 */
	private void deleteFiles(Vector<String> needfiles)
	{
		int count = needfiles != null ? needfiles.size() : 0;
		if (count != 0) {
			Runnable r = new ExpiredFileDeleter(CachedUrlManager.this, needfiles);
			AspireUtils.queueWork(r);
		}
	}

	private void saveCacheAsync(final String url, final long expire, final String content)
	{
		// A null url or null content writes nothing and reports no error.
		if (url != null && content != null) {
			// Write on a low-priority background thread
			try {
				Runnable r = new CacheWriter(CachedUrlManager.this, url, content, expire);
				final Thread t = new Thread(r);
				// Lowest priority so disk writes yield to other threads.
				t.setPriority(Thread.MIN_PRIORITY);
				t.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Millisecond timestamp used as a new file name; a name already handed out is never repeated,
	 * so a write in the same millisecond moves ahead by one.
	 */
	private static long lastTimestampName;

	final String timestampName() {
		synchronized (CachedUrlManager.class) {
			long now = System.currentTimeMillis();
			if (now <= lastTimestampName) {
				now = lastTimestampName + 1;
			}
			lastTimestampName = now;
			return String.valueOf(now);
		}
	}

	/**
	 * Writes content as UTF-8 and replaces any file of that name. Errors are printed, the file is
	 * deleted and a RuntimeException is thrown, so the caller does not record the entry.
	 */
	void writeText(String dir, String filename, String content)
	{
		File f = new File(dir + filename);
		try {
			f.createNewFile();
			if(f != null)
			{
				FileOutputStream outputStream = new FileOutputStream(f);
				try {
					outputStream.write(content.getBytes("UTF-8"));
				} finally {
					outputStream.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			f.delete();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Copies in 4096-byte chunks. A read error stops the copy but still closes both streams,
	 * leaving a partial file.
	 */
	private void writeStream(String dir, String filename, InputStream stream)
	{
		try {
			File f = new File(dir + filename);
			f.createNewFile();
			if(f != null)
			{
				FileOutputStream outputStream = new FileOutputStream(f);
				byte[] buffer = new byte[4096];
				int read = -1;
				try {
					while ( (read = stream.read(buffer)) != -1 ) {
				        outputStream.write(buffer, 0, read);
				    }
				} catch (Exception e) {
					e.printStackTrace();
				}

				stream.close();
				outputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when it created the directory; a directory that already exists gives
	 * false.
	 */
	private boolean ensureDirectory(String dir)
	{
		boolean result = false;
		File folder = null;
		try {
			folder = new File(dir);
			if (!folder.exists()) {
				try {
					result = folder.mkdirs();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
