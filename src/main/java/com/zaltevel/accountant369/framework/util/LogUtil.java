package com.zaltevel.accountant369.framework.util;

import android.util.Log;

import org.apache.http.Header;

/**
 * 日志工具: android.util.Log 的包装, DEBUG 为开关 (isDebug / isPrintLog 同义)。
 */
public class LogUtil {

	public static boolean DEBUG = true;
	public static boolean isDebug = DEBUG;
	public static boolean isPrintLog = DEBUG;

	private static boolean on() {
		return DEBUG && isDebug && isPrintLog;
	}

	private static String text(Object msg) {
		if (msg instanceof Throwable) {
			return Log.getStackTraceString((Throwable) msg);
		}
		return String.valueOf(msg);
	}

	public static void v(String tag, Object msg) {
		if (on()) Log.v(tag, text(msg));
	}

	public static void d(String tag, Object msg) {
		if (on()) Log.d(tag, text(msg));
	}

	public static void i(String tag, Object msg) {
		if (on()) Log.i(tag, text(msg));
	}

	public static void w(String tag, Object msg) {
		if (on()) Log.w(tag, text(msg));
	}

	public static void e(String tag, Object msg) {
		if (on()) Log.e(tag, text(msg));
	}

	public static void verbose(String tag, Object msg) {
		v(tag, msg);
	}

	public static void debug(String tag, Object msg) {
		d(tag, msg);
	}

	public static void log(String tag, Object msg) {
		d(tag, msg);
	}

	public static void print(String tag, Object msg) {
		d(tag, msg);
	}

	public static void info(String tag, Object msg) {
		i(tag, msg);
	}

	public static void warn(String tag, Object msg) {
		w(tag, msg);
	}

	public static void error(String tag, Object msg) {
		e(tag, msg);
	}

	/** 打印 HTTP 头 */
	public static void printHeaders(String tag, String title, Header[] headers) {
		if (!on() || headers == null) {
			return;
		}
		for (Header header : headers) {
			Log.d(tag, title + " " + header.getName() + ": " + header.getValue());
		}
	}

	public static void logHeaders(String tag, String title, Header[] headers) {
		printHeaders(tag, title, headers);
	}
}
