/*
 * Base class for response handlers used by the URL loading code. It keeps the last error code,
 * message and stack trace, plus the HTTP entity and request that the loader sets through the
 * protected setters. Its lifecycle hooks (onPrepare, beforeExecute, doParse, afterExecute, cancel)
 * do nothing until a subclass overrides them. iterateNextUrl chains a further request by sending
 * message 1, carrying a UrlLoader.UrlLoadItem, to the handler given to setHandler.
 */
package com.zaltevel.accountant369.framework.loader;

import com.zaltevel.accountant369.framework.message.LocalMessage;
import com.zaltevel.accountant369.framework.message.MessageHandler;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

public abstract class HtmlParser {
	/**
	 * Stays null until setHandler is called; iterateNextUrl then sends nothing.
	 */
	private MessageHandler mHandler = null;
	private int mErrorCode=0;
	/**
	 * Starts empty rather than null. JsonBaseParser replaces an empty string with "InputStream is
	 * null".
	 */
	private String mErrorString="";
	private String mErrorStackTrace=null;
	private HttpEntity mHttpEntity = null;
	private HttpRequestBase mHttpRequest = null;

	public void setHandler(MessageHandler handler) {
		mHandler = handler;
	}
	
	/**
	 * Overwrites all three error fields together, so a trace from an earlier failure is not kept.
	 */
	public void setError(int nErrorCode,String strErrorString,String strErrorStackTrace){
		this.mErrorCode=nErrorCode;
		this.mErrorString=strErrorString;
		this.mErrorStackTrace=strErrorStackTrace;
	}
	public String getErrorStackTrace(){
		return this.mErrorStackTrace;
	}
	
	public String getErrorString(){
		return this.mErrorString;
	}
	
	public int getErrorCode(){
		return this.mErrorCode;
	}
	
	protected void setHttpEntity(HttpEntity mHttpEntity) {
		this.mHttpEntity = mHttpEntity;
	}

	public HttpEntity getHttpEntity() {
		return mHttpEntity;
	}

	protected void setHttpRequest(HttpRequestBase mHttpRequest) {
		this.mHttpRequest = mHttpRequest;
	}

	public HttpRequestBase getHttpRequest() {
		return mHttpRequest;
	}

	public void doParse(String url, HttpResponse resp, InputStream in, String postData) {
	}

	public void cancel() {
	}

	protected void beforeExecute(String url, Object request) {
	}

	protected void afterExecute(String url, Object request) {
	}

	public void onPrepare() {
	}

	/*url解析完成后会执行下一个url,可在此方法中切换请求参数*/
	protected void iterateNextUrl(String url, String requestParams, IMakeHttpHead makeHead, HtmlParser parser) {
		if (mHandler != null) {
			// The next request travels as message code 1 with the load item in obj.
			LocalMessage localmessage = mHandler.obtainMessage(1);
			localmessage.obj = new UrlLoader.UrlLoadItem(url, requestParams, makeHead, parser);
			localmessage.sendToTarget();
		}
	}

	protected void iterateNextUrl(String url, String requestParams, HtmlParser parser) {
		iterateNextUrl(url, requestParams, null, parser);
	}
	
	protected boolean onRedirectRequested(int statusCode, String url, String location) {
		// Accepts every redirect unless overridden.
		return true;
	}
	
	public boolean wmlNeedRetry() {
		return true;
	}
}
