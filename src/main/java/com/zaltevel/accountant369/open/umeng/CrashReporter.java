/*
 * Prints the stack trace, then passes the throwable to MobclickAgent.reportError with the given
 * context.
 */
package com.zaltevel.accountant369.open.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 异常上报: 把捕获的异常交给友盟统计的错误报告。
 */
public class CrashReporter {

	public static void report(Context context, Throwable e) {
		e.printStackTrace();
		MobclickAgent.reportError(context, e);
	}
}
