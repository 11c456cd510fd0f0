/*
 * Reads and writes whole text files in the app's private files directory as UTF-8. I/O failures
 * come back as null or false instead of exceptions, and each stream is closed in a finally block.
 */
package com.zaltevel.accountant369.framework.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** 读写应用私有目录 (files) 下的文本文件, UTF-8。 */
public class FileUtils {

	/** 文件不存在或读取失败时为 null */
	public static String readFile(Context context, String fileName) {
		FileInputStream in = null;
		try {
			in = context.openFileInput(fileName);
			return AspireUtils.getInputStreamText(in, "UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	public static boolean writeFile(Context context, String fileName, String content) {
		FileOutputStream out = null;
		try {
			// MODE_PRIVATE replaces any existing file; content must not be null, since its bytes
			// are taken directly.
			out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(content.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
}
