/*
 * Apache HttpClient connection that parses responses with CustResponseParser and, when
 * LogUtil.DEBUG is on, logs how long each stage of a connection takes. mEventTime carries a
 * timestamp across calls: opening stamps it, openCompleted logs the time since opening and stamps
 * again, and receiveResponseHeader logs the time since the last stamp. Timing stays correct only
 * while the parent calls these hooks in that order.
 */
package com.zaltevel.accountant369.framework.apachefixed;

import com.zaltevel.accountant369.framework.util.LogUtil;

import java.io.IOException;
import java.net.Socket;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseFactory;
import org.apache.http.impl.conn.DefaultClientConnection;
import org.apache.http.io.HttpMessageParser;
import org.apache.http.io.SessionInputBuffer;
import org.apache.http.params.HttpParams;

public class CustClientConnection extends DefaultClientConnection {

	private final String TAG = "apachehttp";
	/** 上次事件时间，用于统计连接各阶段耗时 */
	private long mEventTime = 0;

    public CustClientConnection() {
        super();
    }

    @Override
    protected HttpMessageParser createResponseParser(
            final SessionInputBuffer buffer,
            final HttpResponseFactory responseFactory, final HttpParams params) {
		// A null line parser is passed on to CustResponseParser, together with the buffer,
		// response factory and params that HttpClient supplies.
		return new CustResponseParser(buffer, null, responseFactory, params);
    }

	@Override
	public void openCompleted(boolean secure, HttpParams params)
			throws IOException {
		// The parent completes the open first, so the remote address and port written to the log
		// below are those of the opened socket.
		super.openCompleted(secure, params);
		if (LogUtil.DEBUG) {
			LogUtil.info(TAG, "conn=" + this + " openCompleted"
					+ " target=" + getRemoteAddress() + ":" + getRemotePort()
					+ ",usedtime=" + (System.currentTimeMillis() - mEventTime)
					+ "ms");
			// Stamped again so the first response header read measures from the moment the open
			// completed.
			mEventTime = System.currentTimeMillis();
		}
	}

	@Override
	public void opening(Socket sock, HttpHost target) throws IOException {
		super.opening(sock, target);
		if(LogUtil.DEBUG){
			// The stamp is taken before the socket is connected, so the usedtime that
			// openCompleted logs covers the whole connect.
			mEventTime = System.currentTimeMillis();
			LogUtil.info(TAG, "conn=" + this + " opening"
					+ " target=" + target);
		}
	}

	@Override
	public HttpResponse receiveResponseHeader() throws HttpException, IOException {
		HttpResponse response = super.receiveResponseHeader();
		if (LogUtil.DEBUG) {
			LogUtil.info(TAG, "conn=" + this
					+ " receiveResponseHeader response=" + response
					+ ",usedtime=" + (System.currentTimeMillis() - mEventTime)
					+ "ms");
			// Stamped again so a later header read on this same connection measures from this
			// response and not from the open.
			mEventTime = System.currentTimeMillis();
		}
		return response;
	}
}
