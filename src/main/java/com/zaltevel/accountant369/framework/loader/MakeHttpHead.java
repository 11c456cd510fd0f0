/*
 * Prepares outgoing requests for the current Android network. It optionally asks for compressed
 * bodies, tags the request with the bearer type, and picks a proxy from the network type.
 */
package com.zaltevel.accountant369.framework.loader;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.zaltevel.accountant369.framework.util.NetworkManager;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpRequestBase;

public class MakeHttpHead extends IMakeHttpHead {
	private static final String TAG = "MakeHttpHead";

	protected Context mContext;

	public MakeHttpHead(Context context) {
		mContext = context;
	}

	/**
	 * The url argument plays no part in the result. CMWAP uses the fixed host below on port 80.
	 * Networks that are neither WLAN nor matched by isChinaMobileNet use the system proxy when its
	 * host is set and its port is positive, and otherwise fall back to the fixed host for other
	 * WAP networks. Every remaining case returns null.
	 */
	public HttpHost getProxy(String url) {
		HttpHost httphost = null;
		if (NetworkManager.isCMWAPNetwork(mContext)) {
			httphost = new HttpHost("10.0.0.172", 80);
		} else if (!NetworkManager.isWLANNetwork(mContext) && !NetworkManager.isChinaMobileNet(mContext)) {
			String s2 = Proxy.getHost(mContext);
			int serverPort = Proxy.getPort(mContext);
			if (s2 != null && serverPort > 0)
				httphost = new HttpHost(s2, serverPort);
			else if (NetworkManager.isOtherWAPNetwork(mContext))
				httphost = new HttpHost("10.0.0.172", 80);
		}
		
		return httphost;
	}

	public void makeHttpHead(HttpRequestBase request, boolean needGzip) {
		if (needGzip) {
			request.addHeader("Accept-Encoding", "gzip,deflate");
		}

		NetworkInfo networkinfo = NetworkManager.getActiveNetworkInfo(mContext);

		// Removes any earlier value first, so calling this twice on one request still leaves a
		// single header.
		request.removeHeaders("X-Up-Bearer-Type");
		if (networkinfo != null) {
			String s = null;
			// WLAN is reported as "wlan". Other networks send NetworkInfo's extra info string.
			if (NetworkManager.isWLANNetwork(mContext, networkinfo)) {
				s = "wlan";
			}
			else{
				s = networkinfo.getExtraInfo();
			}
			request.addHeader("X-Up-Bearer-Type", s);
		}
	}
}
