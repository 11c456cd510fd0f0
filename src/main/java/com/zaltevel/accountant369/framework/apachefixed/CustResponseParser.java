/*
 * Parses HTTP response heads as DefaultHttpResponseParser does and, when LogUtil.DEBUG is on, logs
 * each status line under the tag "apachehttp"; the response is returned unchanged.
 */
package com.zaltevel.accountant369.framework.apachefixed;

import com.zaltevel.accountant369.framework.util.LogUtil;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseFactory;
import org.apache.http.impl.conn.DefaultHttpResponseParser;
import org.apache.http.io.SessionInputBuffer;
import org.apache.http.message.LineParser;
import org.apache.http.params.HttpParams;

/**
 * Response parser for CustClientConnection: the default parser (which skips garbage lines before the
 * status line), logging each parsed status line.
 */
@SuppressWarnings("deprecation")
public class CustResponseParser extends DefaultHttpResponseParser {

	private static final String TAG = "apachehttp";

	public CustResponseParser(SessionInputBuffer buffer, LineParser parser, HttpResponseFactory responseFactory,
			HttpParams params) {
		super(buffer, parser, responseFactory, params);
	}

	@Override
	protected HttpResponse parseHead(SessionInputBuffer sessionBuffer) throws IOException, HttpException {
		// The parent reads the status line and headers first, so a parse failure throws before
		// anything is logged, and only accepted status lines reach the log.
		HttpResponse response = super.parseHead(sessionBuffer);
		if (LogUtil.DEBUG) {
			LogUtil.info(TAG, "status=" + response.getStatusLine());
		}
		return response;
	}
}
