/*
 * Stores the day/night skin choice per user in one SharedPreferences file, under a key equal to
 * the current user's id. A single instance holds the application context and that file. setMode
 * and toggleMode write to it, and listeners registered through getPreferences, such as
 * SkinRegistry and SkinableActivity, react to those writes.
 */
package com.zaltevel.accountant369.ui.skin;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.manager.AppConfig;

public class SkinManager {

	private static SkinManager INSTANCE;
	private Context appContext;
	private static SharedPreferences preferences;

	public static final int MODE_DAY = 0;
	public static final int MODE_NIGHT = 1;

	public static final String PREF_KEY_SKIN = AppConfig.skinTypeKey;

	private SkinManager(Context context) {
		this.appContext = context.getApplicationContext();
		// The application context of the first getInstance call is kept; later contexts are ignored.
		preferences = appContext.getSharedPreferences(
				AppConfig.nightModeSwitchKey, Context.MODE_PRIVATE);
	}

	public synchronized static SkinManager getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new SkinManager(context);
		}
		return INSTANCE;
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	/**
	 * commit writes to storage synchronously on the calling thread before it returns.
	 */
	public void setMode(int mode) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(getSkinKey(appContext), mode);
		editor.commit();
	}

	/**
	 * Delegates to SkinResources: for example, getResId(MODE_NIGHT,
	 * SkinResources.KEY_TEXT_COLOR_WHITE) yields R.color.text_color_grey.
	 */
	public static int getResId(int mode, String key) {
		return SkinResources.getResId(mode, key);
	}

	// the skin mode is stored per user, under the user's id
	public static String getSkinKey(Context context) {
		return UserManager.getInstance(context).getUserId() + "";
	}

	public int getMode() {
		return MODE_DAY;
	}

	public int getSavedMode() {
		int mode = MODE_DAY;
		// A user with no stored value also gets MODE_DAY, through the default passed to getInt.
		if (preferences == null || appContext == null) {
			return mode;
		}
		mode = preferences.getInt(getSkinKey(appContext), MODE_DAY);
		return mode;
	}

	/**
	 * A saved value of 0 writes and returns 1; any other saved value writes and returns 0.
	 */
	public int toggleMode() {
		int nextMode = MODE_DAY;
		if (getSavedMode() == MODE_DAY) {
			nextMode = MODE_NIGHT;
		}
		setMode(nextMode);
		return nextMode;
	}
}
