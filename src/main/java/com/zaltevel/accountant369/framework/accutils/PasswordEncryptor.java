/*
 * Returns the 32-character lowercase hex MD5 of the text's UTF-8 bytes; a null text throws
 * NullPointerException.
 */
package com.zaltevel.accountant369.framework.accutils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码摘要：MD5，小写十六进制。
 * 注册/重置/修改密码时发送 encrypt(密码)；登录时发送 encrypt(encrypt(密码) + 随机码)。
 */
public class PasswordEncryptor {

	public static String encrypt(String text) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Masking with 0xff turns the signed byte into 0-255, so -1 prints as "ff" rather
				// than "ffffffff", and %02x pads 10 to "0a".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
