/*
 * Reads and writes private SharedPreferences files chosen by name, with save picking the typed put
 * call from the value's runtime class.
 */
package com.zaltevel.accountant369.framework.accutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名读写 SharedPreferences。
 */
public class PreferenceStore {

	private final Context mContext;

	public PreferenceStore(Context context) {
		mContext = context;
	}

	public SharedPreferences getPreferences(String name) {
		return mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** 写入 file 里的 key (String / Integer / Long / Float / Boolean, 其他按文本) */
	public void save(String file, String key, Object value) {
		SharedPreferences.Editor editor = getPreferences(file).edit();
		// A null value removes the key. Any other type, such as Double or a String, is stored as
		// its toString text, so a Double comes back only through getString.
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putString(key, value.toString());
		}
		editor.commit();
	}
}
