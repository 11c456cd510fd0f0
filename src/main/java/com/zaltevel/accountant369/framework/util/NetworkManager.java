/*
 * Answers questions about the active network from ConnectivityManager. On a CMWAP mobile
 * connection it also sets up the proxy and host route that HTTP requests need. Every WAP check
 * reads the lowercased extra info of an active mobile network, and a missing context or network
 * counts as not connected.
 */
package com.zaltevel.accountant369.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpParams;

/**
 * 网络状态: 是否可用、WLAN / CMWAP / 其他 WAP, 以及 CMWAP 下的代理与路由。
 */
public class NetworkManager {

	private static final String TAG = "NetworkManager";

	/** 中国移动 CMWAP 代理 */
	public static final String CMWAP_PROXY_HOST = "10.0.0.172";
	public static final int CMWAP_PROXY_PORT = 80;

	public static NetworkInfo getActiveNetworkInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	public static boolean isWlan(Context context, NetworkInfo info) {
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isWifiNetwork(Context context) {
		return isWlan(context, getActiveNetworkInfo(context));
	}

	/**
	 * Returns an empty string for Wi-Fi, for no network and for missing extra info, so the
	 * contains checks below all come out false in those cases.
	 */
	private static String extraInfo(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE || info.getExtraInfo() == null) {
			return "";
		}
		return info.getExtraInfo().toLowerCase();
	}

	/** 移动网络接入点为 cmwap */
	public static boolean isCmwap(Context context) {
		return extraInfo(context).contains("cmwap");
	}

	/** 任意 WAP 接入点 */
	public static boolean isWapNetwork(Context context) {
		// Any name containing wap matches, so a CMWAP connection also counts as WAP here.
		return extraInfo(context).contains("wap");
	}

	/** 不经代理的直连网络 (WLAN 或 非 WAP 的移动网络) */
	public static boolean isDirectNetwork(Context context) {
		return isNetworkAvailable(context) && !isWapNetwork(context);
	}

	/** CMWAP 下给请求参数设置代理 */
	public static void applyParams(Context context, String url, HttpParams params) {
		if (params == null) {
			return;
		}
		if (isCmwap(context)) {
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(CMWAP_PROXY_HOST, CMWAP_PROXY_PORT));
		} else {
			// Removing the proxy keeps a reused params object from carrying it over after the
			// device leaves CMWAP.
			params.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}
	}

	/** CMWAP 下为目标主机添加路由 */
	public static void ensureRouteToHost(Context context, String url) {
		if (!isCmwap(context) || url == null) {
			return;
		}
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return;
		}
		// A lookup result of -1 adds no route. Otherwise the route is added on interface rmnet0,
		// and its outcome is only logged.
		int addr = AspireUtils.lookupHost(host);
		if (addr != -1) {
			boolean ok = AspireUtils.addHostRoute("rmnet0", addr);
			LogUtil.debug(TAG, "ensureRouteToHost host=" + host + " ok=" + ok);
		}
	}
}
