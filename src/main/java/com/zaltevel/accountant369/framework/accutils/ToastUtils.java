package com.zaltevel.accountant369.framework.accutils;

import android.content.Context;

/**
 * 提示与简单校验 (旧名), 委托给 DialogUtils。
 */
public class ToastUtils {

	public static void show(Context context, String text) {
		DialogUtils.showToast(context, text);
	}

	public static void show(Context context, int textId) {
		DialogUtils.showToastRes(context, textId);
	}

	public static void showToast(Context context, String text) {
		show(context, text);
	}

	public static void showToast(Context context, int textId) {
		show(context, textId);
	}

	public static void showText(Context context, String text) {
		show(context, text);
	}

	public static void showText(Context context, int textId) {
		show(context, textId);
	}

	public static void showTextRes(Context context, int textId) {
		show(context, textId);
	}

	public static void showToastRes(Context context, int textId) {
		show(context, textId);
	}

	public static boolean isMobileNumber(String mobile) {
		return DialogUtils.isMobileNumber(mobile);
	}

	/** 密码长度在 6-16 位时为 1, 否则为 0 */
	public static int checkPasswordLength(String password) {
		int len = password == null ? 0 : password.length();
		return len >= 6 && len <= 16 ? 1 : 0;
	}
}
