/*
 * Thread-safe Apache HttpClient connection manager that replaces the default connection operator
 * with CustClientConnectionOperator, so each connection it opens is created and opened by that
 * operator.
 */
package com.zaltevel.accountant369.framework.apachefixed;

import com.zaltevel.accountant369.framework.util.LogUtil;

import org.apache.http.conn.ClientConnectionOperator;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

public class CustClientConnManager extends ThreadSafeClientConnManager {
    private final String TAG = "MMClientConnManager";
	public CustClientConnManager(HttpParams params,
			SchemeRegistry schreg) {
		super(params, schreg);
	}

	/**
	 * Overrides the ThreadSafeClientConnManager hook that supplies the operator, and logs at warn
	 * level each time it is called.
	 */
	protected ClientConnectionOperator createConnectionOperator(SchemeRegistry schreg) {
        LogUtil.warn(TAG,"ClientConnectionOperator->createConnectionOperator");
        return new CustClientConnectionOperator(schreg);
    }
}
