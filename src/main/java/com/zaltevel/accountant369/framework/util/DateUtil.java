/*
 * Formats epoch milliseconds and parses several text forms back to milliseconds, with -1 for
 * unreadable input. The duration, comparison and remaining-time helpers all go through
 * parseDateTime, so one parser decides what input is accepted.
 */
package com.zaltevel.accountant369.framework.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期/时间工具。
 * 当前时间: getCurrentTime (精确到毫秒, 用于答题计时); 时长(毫秒): getDuration;
 * 先后: compare (第一个时间晚于第二个时为 true)。
 * 解析接受 "yyyy-MM-dd HH:mm:ss[.SSS]"、"yyyy年MM月dd日 HH:mm"、"yyyy-MM-dd" 和毫秒数。
 */
public class DateUtil {

	public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	public static final String DATE_FORMAT = "yyyy-MM-dd";

	private static final String[] PARSE_FORMATS = { TIMESTAMP_FORMAT, DATETIME_FORMAT, "yyyy-MM-dd HH:mm",
			"yyyy年MM月dd日 HH:mm", "yyyy年MM月dd日", DATE_FORMAT };

	/**
	 * A new SimpleDateFormat is made per call, since instances keep mutable state; the default
	 * time zone applies.
	 */
	public static String format(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/** yyyy-MM-dd */
	public static String formatDate(long time) {
		return format(time, DATE_FORMAT);
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String formatDateTime(long time) {
		return format(time, DATETIME_FORMAT);
	}

	/** 解析时间字符串, 失败返回 -1 */
	public static long parseDateTime(String time) {
		if (time == null) {
			return -1;
		}
		String text = time.trim();
		if (text.length() == 0) {
			return -1;
		}
		// Nine or more digits are read as epoch milliseconds, so the millisecond string built by
		// getRemainingTime(end) parses here. More digits than a long holds make parseLong throw.
		if (text.matches("\\d{9,}")) {
			return Long.parseLong(text);
		}
		for (String pattern : PARSE_FORMATS) {
			ParsePosition pos = new ParsePosition(0);
			Date date = new SimpleDateFormat(pattern).parse(text, pos);
			// The whole text must be consumed, so a pattern cannot accept only the leading part of
			// a longer string. For example, text with seconds but no fraction fails the timestamp
			// pattern and matches the next one.
			if (date != null && pos.getIndex() == text.length()) {
				return date.getTime();
			}
		}
		return -1;
	}

	/** 当前时间 yyyy-MM-dd HH:mm:ss.SSS */
	public static String getCurrentTime() {
		return format(System.currentTimeMillis(), TIMESTAMP_FORMAT);
	}

	/** 今天 yyyy-MM-dd */
	public static String getDateString() {
		return formatDate(System.currentTimeMillis());
	}

	/** start 到 end 的毫秒数, 任一无法解析时为 0 */
	public static long getDuration(String start, String end) {
		long s = parseDateTime(start);
		long e = parseDateTime(end);
		if (s < 0 || e < 0) {
			return 0;
		}
		return e - s;
	}

	/** first 晚于 second 时为 true (如服务器时间已过截止时间) */
	public static boolean compare(String first, String second) {
		long f = parseDateTime(first);
		long s = parseDateTime(second);
		return f >= 0 && s >= 0 && f > s;
	}

	/** now 到 end 的剩余时间, 如 "1天2小时3分钟"; 已过期为 "0分钟" */
	public static String getRemainingTime(String now, String end) {
		long n = parseDateTime(now);
		long e = parseDateTime(end);
		if (n < 0 || e < 0) {
			return "";
		}
		// Example: a gap of 93,780,000 ms is 1563 minutes. That gives 1 day, 1563/60 % 24 = 2
		// hours and 3 minutes, so the text is 1天2小时3分钟. Once days is positive, hours print even
		// when they are zero.
		long minutes = Math.max(0, e - n) / 60000;
		long days = minutes / (24 * 60);
		long hours = minutes / 60 % 24;
		StringBuilder sb = new StringBuilder();
		if (days > 0) {
			sb.append(days).append("天");
		}
		if (days > 0 || hours > 0) {
			sb.append(hours).append("小时");
		}
		sb.append(minutes % 60).append("分钟");
		return sb.toString();
	}

	public static String getRemainingTime(String end) {
		return getRemainingTime(String.valueOf(System.currentTimeMillis()), end);
	}
}
