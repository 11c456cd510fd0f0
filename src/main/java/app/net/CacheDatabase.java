/*
 * Records, through a content provider, which cached file holds the data for a URL and when that
 * entry expires, and deletes cached files on disk. getInstance returns one shared instance per
 * process. A lock guards the per-URL queries and the insert, while the bulk scan and clearAll run
 * outside it. addCache replaces any row for a URL and deletes the old file. getExpiredFiles and
 * removeExpiredCaches report and drop rows whose expiry time in milliseconds has passed. The
 * nested classes hold column-name constants.
 */
package app.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.zaltevel.accountant369.framework.service.MProviderField;
import com.zaltevel.accountant369.framework.util.LogUtil;

import java.io.File;
import java.util.Vector;

public class CacheDatabase {
	private int pid;
	private Context context = null;
	private String cacheDir = null;
	private static CacheDatabase instance;
	private final Object lock = new Object();

	public CacheDatabase(Context context) {
		// Holding the application context keeps the shared instance from pinning an activity.
		this.context = context.getApplicationContext();
		pid = android.os.Process.myPid();
	}

	public static CacheDatabase getInstance(Context context) {
		int p = android.os.Process.myPid();

		// A changed process id makes a fresh instance, so each process gets its own object and
		// lock.
		if (instance == null || p != instance.pid)
			instance = new CacheDatabase(context);

		return instance;
	}

	public void release() {
	}

	/**
	 * Column names for media rows; no method of this class refers to them.
	 */
	public static final class MediaColumns implements BaseColumns {
		public static final String TITLE = "title";

		public static final String NAME = "name";

		public static final String PATH = "path";

		public static final String ARTIST = "artist";

		public static final String ALBUM = "album";

		public static final String DURATION = "duration";

		public static final String SIZE = "size";
	}

	/**
	 * Column names for content rows; not referred to by this class's methods.
	 */
	public static final class ContentColumns implements BaseColumns {
		public static final String CONTENT_ID = "contentId";

		public static final String CONTENT_NAME = "contentName";

		public static final String TYPE = "type";

		public static final String LOGO_URL = "logoUrl";

		public static final String URL = "url";

		public static final String AUTHOR_ID = "authorId";

		public static final String AUTHOR_NAME = "authorName";

		public static final String CATEGORY_ID = "categoryId";

		public static final String CATEGORY_NAME = "categoryName";

		public static final String SOURCE_ID = "sourceId";

		public static final String SOURCE_NAME = "sourceName";

		public static final String FINISHED = "finished";

		public static final String POPULAR = "popular";

		public static final String PROVIDER = "provider";

		public static final String PUSH_COUNT = "pushcount";

		public static final String PUSH_URL = "pushUrl";

		public static final String DESCRIPTION = "description";

		public static final String LAST_UPDATE = "lastUpdate";

		public static final String MORE_LAST_URL = "moreLastUrl";

		public static final String SHARE_INFO = "shareInfo";

		public static final String LOCAL = "local";

		public static final String FAVOR = "favor";
	}

	/**
	 * Column names for book rows; not referred to by this class's methods.
	 */
	public static final class BookColumns implements BaseColumns {
		public static final String CONTENT_ID = "contentid";

		public static final String CONTENT_NAME = "contentname";

		public static final String LOGO = "logo";

		public static final String CHAPTER_ID = "chapterid";

		public static final String POSITION = "position";

		public static final String BOOK_PATH = "bookpath";

		public static final String BOOK_SIZE = "booksize";

		public static final String READ = "read";

		public static final String ORDER = "oreder";

		public static final String COLLECT = "collect";

		public static final String DOWNLOAD = "download";

		public static final String LOCAL = "local";

		public static final String TIME = "time";

		public static final String PAGE_ORDER = "pageorder";

		public static final String CHAPTER_ORDER = "chapterorder";

		public static final String OFFSET = "offset";

		public static final String NEW = "new";

		public static final String FREE = "free";
	}

	/**
	 * Column names for plugin rows; not referred to by this class's methods.
	 */
	public static final class PluginColumns implements BaseColumns {
		public static final String PLUGIN_ID = "pluginid";

		public static final String PLUGIN_NAME = "pluginname";

		public static final String PLUGIN_DESC = "plugindesc";

		public static final String PLUGIN_SSVC_ID = "pluginssvcid";

		public static final String PLUGIN_TYPE = "plugintype";

		public static final String PLUGIN_URL = "pluginurl";

		public static final String PLUGIN_VER = "pluginver";

		public static final String CURRENT_PLUGIN_VER = "currentpluginver";

		public static final String PLUGIN_LIST_VER = "pluginlistver";

		public static final String INSTALLED = "installed";

		public static final String UPDATED = "updated";

		public static final String PLUGIN_EXEC_NAME = "pluginexecname";
	}

	/**
	 * 缓存表的列名
	 * 
	 */
	public static final class CacheColumns implements BaseColumns {
		/** 数据的url */
		public static final String URL = "_Url";
		/** 缓存数据文件的文件名 */
		public static final String FILE_NAME = "_FileName";
		/** 缓存数据的过期时间 */
		public static final String EXPIRED_TIME = "_ExpiredTime";
	}

	/**
	 * Prefix for relative file names deleted by addCache. It is joined with no separator, so it
	 * should end with '/'.
	 */
	public void setCacheDir(String cache_dir) {
		cacheDir = cache_dir;
	}

	public void addCache(String url, long expiredTime, String filename) {
		// getFileNames must run before the insert, because it deletes every row for this URL and
		// would otherwise remove the new row. The old file is deleted unless its name equals the
		// new one, so a file rewritten in place survives.
		Vector<String> files = getFileNames(url);
		if (files != null) {
			for (String file : files) {
				if (!file.equals(filename)) {
					LogUtil.debug("cdb", "addCache-->deleteFile file=" + file);
					deleteFile(file, cacheDir);
				}
			}
		}
		ContentValues values = new ContentValues();
		values.put(CacheColumns.URL, url);
		values.put(CacheColumns.FILE_NAME, filename);
		// Expiry is stored as a decimal string of milliseconds, which the expiry checks parse back
		// with Long.parseLong.
		values.put(CacheColumns.EXPIRED_TIME, String.valueOf(expiredTime));
		synchronized (lock) {
			context.getContentResolver().insert(
					MProviderField.URLCACHE_URI, values);
		}

	}

	/**
	 * Returns a one-element vector holding the first matching row's file name. It returns null for
	 * a null URL, when no row matches, or when an exception occurs before the read. Once a name is
	 * read, every row for the URL is deleted, so this call consumes the entry.
	 */
	public Vector<String> getFileNames(String url) {
		if (url == null) {
			return null;
		}
		Vector<String> result = null;
		synchronized (lock) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(
						MProviderField.URLCACHE_URI, null, CacheColumns.URL + "=?",
						new String[] { url }, null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					result = new Vector<String>();
					String temp_filename = cursor.getString(cursor.getColumnIndex(CacheColumns.FILE_NAME));
					result.add(temp_filename);
					cursor.close();
					cursor = null;
				}
				// 只有成功读取到文件名后才删除该记录
				if (result != null) {
					context.getContentResolver().delete(
							MProviderField.URLCACHE_URI, CacheColumns.URL + "=?",
							new String[] { url });
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return result;
	}

	/**
	 * Returns the first row's file name only when now is past its expiry (e.g. expiry 1000, now
	 * 1001), and then deletes the URL's rows. An unexpired entry, a missing row or an unparsable
	 * time gives null.
	 */
	public Vector<String> getExpiredFiles(String url) {
		if (url == null) {
			return null;
		}
		Vector<String> result = null;
		Cursor cursor = null;
		try {
			synchronized (lock) {
			cursor = context.getContentResolver().query(
					MProviderField.URLCACHE_URI, null, CacheColumns.URL + "=?",
					new String[] { url }, null);
			String expiredTime = null;
			String temp_filename = null;
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				expiredTime = cursor.getString(cursor.getColumnIndex(CacheColumns.EXPIRED_TIME));
				temp_filename = cursor.getString(cursor.getColumnIndex(CacheColumns.FILE_NAME));
				cursor.close();
				cursor = null;
			}
			if (expiredTime != null) {
				long expired = Long.parseLong(expiredTime);
				long now = System.currentTimeMillis();
				if (now > expired) {
					result = new Vector<String>();
					result.add(temp_filename);
					context.getContentResolver().delete(
							MProviderField.URLCACHE_URI, CacheColumns.URL + "=?",
							new String[] { url });
				}

			}
			return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Scans every row and collects file names whose expiry is before now. A row with a missing or
	 * unparsable time is printed and skipped, and the scan continues.
	 */
	public Vector<String> removeExpiredCaches(long now) {
		Vector<String> files = new Vector<String>();
		Cursor cursor = context.getContentResolver().query(
				MProviderField.URLCACHE_URI, null, null, null, null);
		try {
			if (cursor != null && cursor.getCount() > 0) {
				int count = cursor.getCount();
				for (int i = 0; i < count; i++) {
					cursor.moveToPosition(i);
					try {
						String e_t = cursor.getString(cursor.getColumnIndex(CacheColumns.EXPIRED_TIME));
						if (now > Long.parseLong(e_t)) {
							files.add(cursor.getString(cursor.getColumnIndex(CacheColumns.FILE_NAME)));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		int size = files.size();
		// Rows are deleted by file name, not URL, after the cursor is closed. Files on disk are
		// left alone; the caller receives their names.
		for (int i = 0; i < size; i++) {
			String path = files.get(i);
			context.getContentResolver().delete(MProviderField.URLCACHE_URI,
					CacheColumns.FILE_NAME + "=?", new String[] { path });
		}
		return files;
	}

	/**
	 * Deletes every row but no file on disk.
	 */
	public void clearAll() {
		context.getContentResolver().delete(MProviderField.URLCACHE_URI, null,
				null);
	}

	/**
	 * Returns URL, expiry string and file name, in that order, for the first matching row, or null
	 * when none matches. The row is kept, and query exceptions propagate because there is no
	 * catch.
	 */
	public String[] getCacheInfo(String url) {
		String[] info = null;
		synchronized (lock) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(
						MProviderField.URLCACHE_URI, null, CacheColumns.URL + "=?",
						new String[] { url }, null);
				if (cursor != null && cursor.getCount() > 0) {
					info = new String[3];
					cursor.moveToFirst();
					info[0] = cursor.getString(cursor.getColumnIndex(CacheColumns.URL));
					info[1] = cursor.getString(cursor.getColumnIndex(CacheColumns.EXPIRED_TIME));
					info[2] = cursor.getString(cursor.getColumnIndex(CacheColumns.FILE_NAME));
				}

			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return info;
	}

	public void deleteFile(String filename, String cache_dir) {
		// filename must be non-null, since indexOf runs outside the try. A leading '/' marks an
		// absolute path; any other name is appended to cache_dir as text, e.g. "/data/c/" plus
		// "a.tmp". A null directory leaves the name relative to the working directory. Missing
		// files are ignored, and exceptions are printed.
		int index = filename.indexOf('/');
		try {
			if (cache_dir == null) {
				cache_dir = "";
			}

			File f = null;
			if (index == 0) {
				f = new File(filename);
			} else {
				f = new File(cache_dir + filename);
			}
			if (f.exists()) {
				f.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
