package com.zaltevel.accountant369.open.umeng;

import android.app.Activity;

/**
 * Share of the app itself; the same system share chooser as ShareManager.
 */
public class UmengShare extends ShareManager {

	public void share(Activity activity, String text, String title, int iconResId) {
		shareToAll(activity, text, title, iconResId);
	}
}
