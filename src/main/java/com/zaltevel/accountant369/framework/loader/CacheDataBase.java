/*
 * Keeps an index from URLs to cached file names in the content provider at
 * MProviderField.URLCACHE_URI. Each row holds a URL, an expiry time in milliseconds stored as a
 * decimal string, and a file name. The other nested classes only declare column-name constants for
 * plugin, book, cartoon and music rows. Methods that remove rows return the affected file names so
 * the caller can delete the files; addCache removes the URL's previous row first and deletes its
 * old file itself. Row work in addCache, delCache, delExpiredCache and getCache is serialized on
 * mLocker; the two resetCache methods do not take it. One instance is kept per process id by
 * getDefault.
 */
package com.zaltevel.accountant369.framework.loader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.zaltevel.accountant369.framework.service.MProviderField;
import com.zaltevel.accountant369.framework.util.AspLog;

import java.io.File;
import java.util.Vector;

public class CacheDataBase {
	/**
	 * Application context, so the long-lived singleton does not hold on to the caller's context.
	 */
	private Context mContext = null;
	/**
	 * Directory prefix that addCache hands to deleteFile for relative names; it stays null until
	 * setDefaultPath, and deleteFile then treats it as empty.
	 */
	private String mCachePath = null;
	/**
	 * Guards each query-then-delete or insert sequence so two threads of this instance do not
	 * interleave on the same URL.
	 */
	private final Object mLocker = new Object();
	/**
	 * Process id recorded at construction, compared by getDefault.
	 */
	private int mMyPid = 0;
	
	/**
	 * Columns of the URL cache table; _ID and _COUNT come from BaseColumns.
	 */
	public static final class CacheList_DataSheet implements BaseColumns {
		public static final String mUrl          = "_Url";
		public static final String mExpiredTime  = "_ExpiredTime";
		public static final String mFileName     = "_FileName";
	}
	
    public static final class plugin_DataSheet implements BaseColumns {
    	public static final String mPluginid      = "pluginid";
    	public static final String mPluginssvcid  = "pluginssvcid";
    	public static final String mPluginname    = "pluginname";
    	public static final String mPlugindesc    = "plugindesc";
    	public static final String mPluginurl     = "pluginurl";
    	public static final String mPluginver     = "pluginver";
    	public static final String mPluginexecname = "pluginexecname";
    	public static final String mPlugintype    = "plugintype";
    	public static final String mUpdate        = "updated";
    	public static final String mPluginlist_ver = "pluginlistver";
    	public static final String mCurrent_pluginver = "currentpluginver";
    	public static final String mInstalled     = "installed";
    }
    
    public static final class localbook_DataSheet implements BaseColumns {
    	public static final String mContentId    = "contentid";
    	public static final String mContentName  = "contentname";
    	public static final String mBookPath     = "bookpath";
    	public static final String mBookSize     = "booksize";
    	public static final String mLogo         = "logo";
    	public static final String mIsLocal      = "local";
    	public static final String mIsDownload   = "download";
    	public static final String mIsFree       = "free";
    	public static final String mIsOrder      = "oreder";
    	public static final String mIsCollect    = "collect";
    	public static final String mIsNew        = "new";
    	public static final String mIsRead       = "read";
    	public static final String mPosition     = "position";
    	public static final String mChapterId    = "chapterid";
    	public static final String mChapterOrder = "chapterorder";
    	public static final String mPageOrder    = "pageorder";
    	public static final String mTime         = "time";
    	public static final String mOffset       = "offset";
    }
    
    public static final class localcartoon_DataSheet implements BaseColumns {
    	public static final String field_contentId    = "contentId";
    	public static final String field_contentName  = "contentName";
    	public static final String field_url          = "url";
    	public static final String field_provider     = "provider";
    	public static final String field_type      	  = "type";
    	public static final String field_categoryId   = "categoryId";
    	public static final String field_categoryName = "categoryName";
    	public static final String field_authorId     = "authorId";
    	public static final String field_authorName   = "authorName";
    	public static final String field_description  = "description";
    	public static final String field_local        = "local";
    	public static final String field_favor        = "favor";
    	public static final String field_finished     = "finished";
    	public static final String field_popular      = "popular";
    	public static final String field_lastUpdate   = "lastUpdate";
    	public static final String field_moreLastUrl  = "moreLastUrl";
    	public static final String field_logoUrl      = "logoUrl";
    	public static final String field_pushUrl      = "pushUrl";
    	public static final String field_shareInfo    = "shareInfo";
    	public static final String field_pushcount    = "pushcount";
    	public static final String field_sourceId     = "sourceId";
    	public static final String field_sourceName   = "sourceName";
    }
    
    public static final class localmusic_DataSheet implements BaseColumns {
    	public static final String KEY_TITLE    	= "title";
    	public static final String KEY_NAME     	= "name";
    	public static final String KEY_SIZE      	= "size";
    	public static final String KEY_DURATION 	= "duration";
    	public static final String KEY_ARTIST      	= "artist";
    	public static final String KEY_ALBUM        = "album";
    	public static final String KEY_PATH      	= "path";
    }
    
    private static CacheDataBase mCacheDataBaseInstance = null;
    
    /**
     * Builds a new instance when none exists or when the stored one was created under a different
     * process id; otherwise it returns the existing one.
     */
    public static CacheDataBase getDefault(Context context) {
    	int tpid = android.os.Process.myPid();
    	if ( mCacheDataBaseInstance == null || tpid != mCacheDataBaseInstance.mMyPid) {
    		mCacheDataBaseInstance = new CacheDataBase(context);
    	}
    	return mCacheDataBaseInstance;
    }
	
	public CacheDataBase(Context context) {
		mContext = context.getApplicationContext();
		mMyPid = android.os.Process.myPid();
	}
	
	/**
	 * The body is empty, so calling this has no effect.
	 */
	public void createMMcacheDataBase() {
	}
	
	/**
	 *	设置默认缓存目录 
	 * @param cachepath
	 */
	public void setDefaultPath(String cachepath) {
		mCachePath = cachepath;
	}
	
	/**
	 * 添加缓存记录 
	 * @param url
	 * @param existtime
	 * @param filename
	 */
	public void addCache(String url, long existtime, String filename) {
		// 被更新的URL,去除之前的缓存
		Vector<String> vec = delCache(url);
		
		// delCache returns null when the URL is null or unmatched, and otherwise only the first
		// matching row's name. The old file is kept when the new record reuses its name, e.g.
		// re-adding "a.html" for the same URL keeps "a.html" on disk.
		if (vec != null) {
			for (String s : vec) {
				if ( !s.equals(filename) ) {
					AspLog.i("cdb", "addCache-->deleteFile file="+s);
					deleteFile(s,mCachePath);
				}
			}
		}
		
		ContentValues cv = new ContentValues();
		cv.put(CacheList_DataSheet.mUrl, url);
		cv.put(CacheList_DataSheet.mFileName, filename);
		// Stored as text; delExpiredCache, resetCache and callers of getCache parse it back with
		// Long.parseLong.
		String timestr = String.valueOf(existtime);
		cv.put(CacheList_DataSheet.mExpiredTime, timestr);
		
		synchronized (mLocker) {
			mContext.getContentResolver().insert(MProviderField.URLCACHE_URI,cv);
		}
	}
	
	/**
	 *  删除缓存记录
	 * @param url
	 * @return 返回需要删除的文件路径列表
	 */
	public Vector<String> delCache(String url) {
		// Stays null when url is null, nothing matches, or the query throws.
		Vector<String> vec = null;
		
		if ( url != null ) {
			Cursor cursor = null;
			
			synchronized (mLocker) {
				try {
					cursor = mContext.getContentResolver().query(MProviderField.URLCACHE_URI, null, CacheList_DataSheet.mUrl+"=?",new String[]{url}, null);
					if (cursor != null && cursor.getCount() > 0) {
						// Only the first row's file name is returned, but the delete below removes
						// every row with this URL.
						cursor.moveToFirst();
						vec = new Vector<String>();
						String fname = cursor.getString(cursor.getColumnIndex(CacheList_DataSheet.mFileName));
						vec.add(fname);
						cursor.close();
						// Nulled after closing so the finally block does not close it a second
						// time.
						cursor = null;
					}
					
					if ( vec != null ) {
						mContext.getContentResolver().delete(MProviderField.URLCACHE_URI, CacheList_DataSheet.mUrl+"=?", new String[]{url});
					}
				} catch (Exception e) {
					// If the delete throws, vec is already filled and is still returned even
					// though the row may remain.
					e.printStackTrace();
				} finally {
					if (cursor!=null) cursor.close();
				}
			}
		}
		
		return vec;
	}
	
	/**
	 * 删除过期缓存记录
	 * @param url
	 * @return 返回需要删除的文件路径列表
	 */
	public Vector<String> delExpiredCache(String url) {
		// Returns a one-element list only when the URL's row exists and has expired; otherwise it
		// returns null.
		Vector<String> vec = null;
		
		if ( url != null ) {
			Cursor cursor = null;
			
			try {
				synchronized (mLocker) {
				String extime = null;
				String fname = null;
				cursor = mContext.getContentResolver().query(MProviderField.URLCACHE_URI, null, CacheList_DataSheet.mUrl+"=?",new String[]{url}, null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					extime = cursor.getString(cursor.getColumnIndex(CacheList_DataSheet.mExpiredTime));
					fname = cursor.getString(cursor.getColumnIndex(CacheList_DataSheet.mFileName));
					cursor.close();
					cursor = null;
				}
				
				// 找到了，如果过期则删除
				if ( extime != null ) {
					// A non-numeric stored time throws here; the exception is caught below and
					// null is returned.
					long exptime = Long.parseLong(extime);
					
					// Strictly greater: with an expiry of 1500, a call at 1500 keeps the row and a
					// call at 1501 removes it.
					if ( System.currentTimeMillis() > exptime ) {
						vec = new Vector<String>();
						vec.add(fname);
						mContext.getContentResolver().delete(MProviderField.URLCACHE_URI, CacheList_DataSheet.mUrl+"=?", new String[]{url});
					}
				}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor!=null) cursor.close();
			}
		}
		
		return vec;
	}
	
	/**
	 * 清理过期的cache，参数时间以前的cache
	 * @param time
	 * @return
	 */
	public Vector<String> resetCache(long time) {
		// Never null; it is empty when nothing expired before the given time.
		Vector<String> vec = new Vector<String>();
		
		// This query runs outside the try, so an exception it throws reaches the caller.
		Cursor cursor = mContext.getContentResolver().query(MProviderField.URLCACHE_URI, null, null, null, null);
		try {
			if (cursor != null && cursor.getCount()>0) {
				int size = cursor.getCount();
				for ( int i=0; i<size; i++ ) {
					cursor.moveToPosition(i);
					// A per-row catch lets one unparseable expiry skip only that row instead of
					// ending the scan.
					try {
						String extime = cursor.getString(cursor.getColumnIndex(CacheList_DataSheet.mExpiredTime));
						long exptime = Long.parseLong(extime);
						// For example, time 2000 and a stored expiry of 1500 selects the row; an
						// expiry of 2000 is kept.
						if ( time > exptime ) {
							vec.add(cursor.getString(cursor.getColumnIndex(CacheList_DataSheet.mFileName)));
						}
					}
					catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (cursor != null) cursor.close();
		}
		
		int vecsize = vec.size();
		
		for ( int i=0; i<vecsize; i++ ) {
			String filename = vec.get(i);
			// Rows are deleted by file name, so any other URL pointing to the same file loses its
			// row as well; the files themselves are left for the caller.
			mContext.getContentResolver().delete(MProviderField.URLCACHE_URI, CacheList_DataSheet.mFileName+"=?", new String[]{filename});
		}
		
		return vec;
	}
	
	/**
	 * 清空所有缓存，操作后需要删除所有缓存文件路径的内容
	 */
	public void resetCache() {
		// Removes every row but no files; the caller must clear the cache directory.
		mContext.getContentResolver().delete(MProviderField.URLCACHE_URI, null, null);
	}
	
	/**
	 * 
	 * @param url
	 * @return 有cache时返回以下数组:
	 *  [url;expiredtime;filename]
	 *         无cache时返回null 
	 */
	public String[] getCache(String url) {
		// Holds [url, expiry string, file name] from the first matching row, or null when nothing
		// matches.
		String[] result = null;
		Cursor   cursor = null;
		
		synchronized (mLocker) {
			// There is no catch here: a query exception goes to the caller after the finally block
			// closes the cursor.
			try {
				cursor = mContext.getContentResolver().query(MProviderField.URLCACHE_URI, null, CacheList_DataSheet.mUrl+"=?",new String[]{url},null);
				if ( cursor != null && cursor.getCount() > 0 ) {
					result = new String[3];
					cursor.moveToFirst();
					result[0] = cursor.getString(cursor.getColumnIndex(CacheList_DataSheet.mUrl));
					result[1] = cursor.getString(cursor.getColumnIndex(CacheList_DataSheet.mExpiredTime));
					result[2] = cursor.getString(cursor.getColumnIndex(CacheList_DataSheet.mFileName));
				}
			}
			finally
			{
				if (cursor != null) 
				{
					cursor.close();
					cursor = null;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 删除文件
	 * @param filename
	 * @param defaultPath
	 */
	public void deleteFile(String filename,String defaultPath) {
		// filename must be non-null, since indexOf runs before the try.
		int index = filename.indexOf('/');
		
		try
		{
			File file = null;
			
	    	if ( defaultPath == null ) {
	    		defaultPath = "";
	    	}
	    		
	    	// A leading '/' marks an absolute path; other names are appended to defaultPath. For
	    	// example, "123.html" with ".../mmCache/" gives ".../mmCache/123.html", so defaultPath
	    	// needs a trailing separator.
	    	if ( index == 0 ) {
	    		file = new File(filename);
	    	}
	    	else {
	    		file = new File(defaultPath+filename);
	    	}
	    	
	    	// The result of delete is not checked; a missing file is simply skipped.
	    	if ( file.exists() ) file.delete();
		} catch (Exception err) { err.printStackTrace(); }
	}
}
