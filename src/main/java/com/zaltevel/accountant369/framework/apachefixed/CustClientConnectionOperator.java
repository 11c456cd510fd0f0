/*
 * Connection operator that hands out CustClientConnection instances and opens them with the
 * default logic. When LogUtil.DEBUG is on, it logs any open that fails.
 */
package com.zaltevel.accountant369.framework.apachefixed;

import com.zaltevel.accountant369.framework.util.LogUtil;

import java.io.IOException;
import java.net.InetAddress;

import org.apache.http.HttpHost;
import org.apache.http.conn.OperatedClientConnection;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.DefaultClientConnectionOperator;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public class CustClientConnectionOperator extends
		DefaultClientConnectionOperator {

	private final String TAG = "apachehttp";

	public CustClientConnectionOperator(SchemeRegistry schemes) {
        super(schemes);
    }

	@Override
	public OperatedClientConnection createConnection() {
		// Each connection from this operator is a CustClientConnection, and that class logs the
		// per-stage timing.
		return new CustClientConnection();
	}

	@Override
	public void openConnection(OperatedClientConnection conn, HttpHost target, InetAddress local,
			HttpContext context, HttpParams params) throws IOException {
		try{
			super.openConnection(conn, target, local, context, params);
		}catch(IOException e){
			if (LogUtil.DEBUG) {
				LogUtil.error(TAG, "conn=" + conn + " openConnection"
						+ " fail"
						+ " target=" + target
						+ ",reason=" + e.getMessage()
						);
			}
			// The same IOException is rethrown unchanged, so callers see the same failure whether
			// or not it was logged.
			throw e;
		}
	}
}
