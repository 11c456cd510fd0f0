/*
 * Reads the app's version name from PackageManager, giving an empty string when the package is not
 * found or has no name.
 */
package com.zaltevel.accountant369.framework.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** 应用版本信息。 */
public class AppUtils {

	/** 版本名, 取不到时为 "" */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
