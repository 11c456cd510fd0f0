package com.zaltevel.accountant369.framework.util;

import android.content.Context;

import com.zaltevel.accountant369.framework.accutils.PasswordEncryptor;

/** 密码摘要 (同 PasswordEncryptor.encrypt) 与下载目录。 */
public class EncryptUtils {

	public static String encrypt(String text) {
		return PasswordEncryptor.encrypt(text);
	}

	/** 下载目录 (以 / 结尾) */
	public static String getDownloadDir(Context context) {
		return StringUtils.getDownloadDirPath(context);
	}
}
