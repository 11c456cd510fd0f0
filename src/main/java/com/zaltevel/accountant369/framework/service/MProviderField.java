/*
 * Holds the constants for one content provider: its authority, a cache database file name, a table
 * name, and the content URI built from them.
 */
package com.zaltevel.accountant369.framework.service;

import android.net.Uri;

public class MProviderField {
	public static final String AUTHORITY = "com.zaltevel.account369.Settings";
		
	public static final String CACHEDATABASE_NAME = "urlcache.db";
	
	public static final String TABLE_CACHELIST = "urlcache";
	
	public static final Uri URLCACHE_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_CACHELIST);
	
}
