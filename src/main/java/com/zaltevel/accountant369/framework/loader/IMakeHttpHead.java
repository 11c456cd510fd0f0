/*
 * Hook base class with no-op defaults: makeHttpHead adds no headers and getProxy returns null for
 * every URL.
 */
package com.zaltevel.accountant369.framework.loader;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpRequestBase;

public abstract class IMakeHttpHead {
	public void makeHttpHead(HttpRequestBase request, boolean needGzip) {
	}

	public HttpHost getProxy(String sourceUrl) {
		return null;
	}
}
