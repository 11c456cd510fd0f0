/*
 * Forwards each message to android.util.Log at the matching level. When the public DEBUG flag is
 * false, every method here logs nothing, printHeaders included.
 */
package com.zaltevel.accountant369.framework.util;

import android.util.Log;

import org.apache.http.Header;

/**
 * 日志工具: android.util.Log 的包装, DEBUG 为开关。
 */
public class LogUtil {

	public static boolean DEBUG = true;

	/**
	 * Throwables are logged as full stack traces; anything else, null included, goes through
	 * String.valueOf, so null prints as the text null.
	 */
	private static String text(Object msg) {
		if (msg instanceof Throwable) {
			return Log.getStackTraceString((Throwable) msg);
		}
		return String.valueOf(msg);
	}

	public static void verbose(String tag, Object msg) {
		if (DEBUG) Log.v(tag, text(msg));
	}

	public static void debug(String tag, Object msg) {
		if (DEBUG) Log.d(tag, text(msg));
	}

	public static void info(String tag, Object msg) {
		if (DEBUG) Log.i(tag, text(msg));
	}

	public static void warn(String tag, Object msg) {
		if (DEBUG) Log.w(tag, text(msg));
	}

	public static void error(String tag, Object msg) {
		if (DEBUG) Log.e(tag, text(msg));
	}

	/** 打印 HTTP 头 */
	public static void printHeaders(String tag, String title, Header[] headers) {
		if (!DEBUG || headers == null) {
			return;
		}
		for (Header header : headers) {
			Log.d(tag, title + " " + header.getName() + ": " + header.getValue());
		}
	}
}
