package com.zaltevel.accountant369.framework.util;

import com.MyApplication;

import java.text.DecimalFormat;

/** 分数显示格式, 以及网页地址整理。 */
public class ScoreFormatter {

	/** 分数: 最多一位小数, 如 85、85.5 */
	public static String format(float score) {
		return new DecimalFormat("0.#").format(score);
	}

	/** 补全 http:// 并按服务器设置 (acc369.server) 改写地址 */
	public static String formatUrl(String url) {
		if (url == null) {
			return null;
		}
		String u = url.trim();
		if (!u.contains("://")) {
			u = "http://" + u;
		}
		return MyApplication.rewriteUrl(u);
	}
}
