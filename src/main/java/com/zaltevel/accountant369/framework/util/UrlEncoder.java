/*
 * Percent-encodes character by character. ASCII letters, digits and the allowed punctuation pass
 * through; everything else is written as the %XX bytes of its charset encoding.
 */
package com.zaltevel.accountant369.framework.util;

import java.io.UnsupportedEncodingException;

/**
 * URL 整理: encode 只转义 URL 里不允许出现的字符 (空格、中文等), 保留 :/?&=# 和已有的 %XX,
 * 所以对已编码的地址再编码不变。
 */
public class UrlEncoder {

	private static final String ALLOWED = "-._~:/?#[]@!$&'()*+,;=%";

	public static String encode(String url) {
		if (url == null) {
			return null;
		}
		try {
			return encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return url;
		}
	}

	public static String encode(String url, String charset) throws UnsupportedEncodingException {
		if (url == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(url.length());
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c < 0x80 && (Character.isLetterOrDigit(c) || ALLOWED.indexOf(c) >= 0)) {
				sb.append(c);
			} else {
				int end = i + 1;
				// A high surrogate takes its low partner too, so a character outside the BMP
				// becomes one byte sequence. Setting i = end - 1 then skips the consumed char.
				if (Character.isHighSurrogate(c) && end < url.length()) {
					end++;
				}
				for (byte b : url.substring(i, end).getBytes(charset)) {
					sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
							.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
				}
				i = end - 1;
			}
		}
		return sb.toString();
	}
}
