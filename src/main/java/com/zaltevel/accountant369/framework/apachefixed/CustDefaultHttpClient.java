/*
 * Builds the client's connection manager with a fresh scheme registry for plain http on port 80
 * and SSL https on port 443. A ClientConnectionManagerFactory stored under FACTORY_OBJECT in the
 * client's parameters takes over creation; otherwise CustClientConnManager gets the same
 * parameters and registry.
 */
package com.zaltevel.accountant369.framework.apachefixed;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ClientConnectionManagerFactory;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * DefaultHttpClient whose connection manager comes from the factory object set under FACTORY_OBJECT in
 * its parameters, or else is a CustClientConnManager (logged, timed connections).
 */
@SuppressWarnings("deprecation")
public class CustDefaultHttpClient extends DefaultHttpClient {

	/** 参数: 连接管理器工厂对象 (ClientConnectionManagerFactory) */
	public static final String FACTORY_OBJECT = "http.connection-manager.factory-object";

	public CustDefaultHttpClient() {
		super();
	}

	@Override
	protected ClientConnectionManager createClientConnectionManager() {
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		// Any other object under the key, or none, falls back to CustClientConnManager;
		// DefaultHttpClient creates the manager lazily, so the parameter must be set before the
		// first request.
		Object factory = getParams().getParameter(FACTORY_OBJECT);
		if (factory instanceof ClientConnectionManagerFactory) {
			return ((ClientConnectionManagerFactory) factory).newInstance(getParams(), registry);
		}
		return new CustClientConnManager(getParams(), registry);
	}
}
