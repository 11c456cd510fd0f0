package com.zaltevel.accountant369.framework.util;

import android.content.Context;

import com.zaltevel.accountant369.framework.accutils.PreferenceStore;
import com.zaltevel.accountant369.ui.manager.AppConfig;

/**
 * Push client id. Stands in for the Getui push SDK, which is not available: no push client registers on
 * its own, so the id stays empty unless one was saved under AppConfig.pushClientIdKey.
 */
public class PushUtil {

	private static final String FILE = "Push";

	public static String getPushClientId(Context context) {
		return new PreferenceStore(context).getPreferences(FILE).getString(AppConfig.pushClientIdKey, "");
	}
}
