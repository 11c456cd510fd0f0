/*
 * Reskins every registered Skinnable together. When the single instance is created, it registers
 * itself on SkinManager's preferences. After that, a write under the current user's skin key makes
 * it call setSkin on each registered component. The component set is static, so it is shared by
 * all callers and shrinks only through unregister or clearAll.
 */
package com.zaltevel.accountant369.ui.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Skin registry. Keeps track of registered {@link Skinnable} components and listens
 * to the skin preferences. When the current user's skin setting changes, it calls
 * <code>setSkin()</code> on every registered component.
 */
public class SkinRegistry implements SharedPreferences.OnSharedPreferenceChangeListener {

	// singleton
	private static SkinRegistry INSTANCE;
	private static Context appContext;
	/**
	 * Because this is a HashSet, registering the same component twice keeps one entry. Entries are
	 * held strongly until they are unregistered or cleared.
	 */
	private static Set<Skinnable> skinables = new HashSet<Skinnable>();

	private SkinRegistry(Context context) {
		appContext = context.getApplicationContext();
		registerPrefListener();
	}

	public synchronized static SkinRegistry getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new SkinRegistry(context);
		}
		return INSTANCE;
	}

	private void registerPrefListener() {
		SkinManager manager = SkinManager.getInstance(appContext);
		SharedPreferences preferences = manager.getPreferences();
		preferences.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		Log.v("Skinable", "shared_pref on change... key is " + key + " ....");
		String skinKey = SkinManager.getSkinKey(appContext);
		// Writes under other users' ids, or under any other key in the same file, are ignored.
		if (skinKey.equals(key)) {
			applySkinToAll();
		}
	}

	public void applySkinToAll() {
		if (skinables != null && skinables.size() > 0) {
			for (Skinnable s : skinables) {
				if (s != null) {
					s.setSkin();
				}
			}
		}
	}

	public void register(Skinnable component) {
		// setSkin runs before the component is added, so a new component shows the current skin at
		// once, even if no change follows.
		component.setSkin();
		skinables.add(component);
	}

	public void unregister(Skinnable component) {
		skinables.remove(component);
	}

	public static void clearAll() {
		skinables.clear();
	}

	/**
	 * After this call, skin changes no longer reach the registered components unless
	 * applySkinToAll is called directly. The set itself is kept.
	 */
	public void unregisterPrefListener() {
		SkinManager manager = SkinManager.getInstance(appContext);
		SharedPreferences preferences = manager.getPreferences();
		preferences.unregisterOnSharedPreferenceChangeListener(this);
	}

}
