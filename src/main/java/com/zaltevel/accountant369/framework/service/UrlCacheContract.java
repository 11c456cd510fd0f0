package com.zaltevel.accountant369.framework.service;

import android.net.Uri;

/** URL 缓存表的地址 (见 MProviderField)。 */
public final class UrlCacheContract {

	public static final Uri CONTENT_URI = MProviderField.URLCACHE_URI;
}
