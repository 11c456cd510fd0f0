package com.zaltevel.accountant369.framework.accutils;

import android.content.Context;
import android.widget.ListView;

import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.framework.util.DateUtil;

import java.io.InputStream;

/**
 * 通用小工具 (Methods / Utility 为旧名)。
 */
public class CommonUtils {

	public static String getStringResource(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	/** first 晚于 second 时为 true */
	public static boolean isAfterDate(String first, String second) {
		return DateUtil.compare(first, second);
	}

	/** 读出输入流的文本, encode 为空时按 UTF-8 */
	public static String readStream(InputStream in, String encode) {
		return AspireUtils.getInputStreamText(in, encode == null ? "UTF-8" : encode);
	}

	/** 按子项总高设置列表高度 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListViewUtils.setListViewHeight(listView);
	}
}
