/*
 * Password length check: 6 to 16 characters passes; null counts as length 0.
 */
package com.zaltevel.accountant369.framework.accutils;

/**
 * 简单校验。
 */
public class ToastUtils {

	/** 密码长度在 6-16 位时为 1, 否则为 0 */
	public static int checkPasswordLength(String password) {
		int len = password == null ? 0 : password.length();
		return len >= 6 && len <= 16 ? 1 : 0;
	}
}
