/*
 * Factory that gives HttpClient its connection manager: each call builds a new
 * CustClientConnManager from the given params and scheme registry.
 */
package com.zaltevel.accountant369.framework.apachefixed;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ClientConnectionManagerFactory;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.params.HttpParams;

public class CustConnectionManagerFactory implements ClientConnectionManagerFactory {

	@Override
	public ClientConnectionManager newInstance(HttpParams params,
			SchemeRegistry schemeRegistry) {
		return new CustClientConnManager(params, schemeRegistry);
	}
}
