/*
 * Base proxy hook. Its defaults leave requests unchanged and return no proxy host for any URL.
 */
package app.net;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpRequestBase;

public abstract class ProxyProvider
{
	public void configureRequest(HttpRequestBase request, boolean flag) {
	}

	public HttpHost getProxyHost(String url) {
		return null;
	}
}
