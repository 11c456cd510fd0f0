/*
 * Base class for an HTTP job. It stores the error code, message and trace, the response entity and
 * the request being run. Subclasses override its no-op hooks for parsing, cancelling, retrying and
 * redirects. A task can chain a further load by sending a request message through its handler.
 */
package app.net;

import com.zaltevel.accountant369.framework.message.LocalMessage;
import com.zaltevel.accountant369.framework.message.MessageHandler;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

public abstract class HttpTask
{
	private MessageHandler mHandler = null;
	private int mErrorCode = 0;
	private String mErrorString = "";
	private String mErrorStackTrace = null;
	private HttpEntity mHttpEntity = null;
	private HttpRequestBase mHttpRequest = null;

	public void setHandler(MessageHandler handler) {
		this.mHandler = handler;
	}

	public void setError(int errorcode, String errorstring, String errortrace)
	{
		mErrorCode = errorcode;
		mErrorString = errorstring;
		mErrorStackTrace = errortrace;
	}

	public String getErrorStackTrace() {
		return mErrorStackTrace;
	}

	public String getErrorString() {
		return mErrorString;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	protected void setHttpEntity(HttpEntity e) {
		this.mHttpEntity = e;
	}

	public HttpEntity getHttpEntity() {
		return mHttpEntity;
	}

	protected void setHttpRequest(HttpRequestBase r)
	{
		mHttpRequest = r;
	}

	public HttpRequestBase getHttpRequest() {
		return mHttpRequest;
	}

	public void doParse(String url, HttpResponse response, InputStream inputstream, String defWmlCharset) {
	}

	public void cancel() {
	}

	/**
	 * Defaults to true; subclasses may override it to return false.
	 */
	public boolean wmlNeedRetry() {
		return true;
	}

	protected void beforeExecute(String url, Object param) {}
	protected void afterExecute(String url, Object param) {}

	public void onPrepare(){}

	/**
	 * Sends message code 1 carrying a UrlLoader.LoadRequest for the next URL. Nothing is sent
	 * unless setHandler was called first.
	 */
	protected void iterateNextUrl(String url, String referer, ProxyProvider proxyp, HttpTask task)
	{
		if (mHandler != null) {
			LocalMessage msg = mHandler.obtainMessage(1);
			UrlLoader.LoadRequest r = new UrlLoader.LoadRequest(url, referer, proxyp, task);
			msg.obj = r;
			msg.send();
		}
	}

	/**
	 * Same as the four-argument form, with no proxy provider.
	 */
	protected void iterateNextUrl(String url, String referer, HttpTask task) {
		iterateNextUrl(url, referer, null, task);
	}

	/**
	 * Returns true by default; subclasses can decide per status code and target URL.
	 */
	protected boolean onRedirectRequested(int code, String httprequest, String targeturl) {
		return true;
	}
}
