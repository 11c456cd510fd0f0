/*
 * Saves one download id in a named preference file through a process-wide singleton; reading it
 * gives -1 until an id has been saved.
 */
package prefs;

import android.content.Context;

import com.zaltevel.accountant369.framework.accutils.PreferenceStore;

/** 记住 DownloadManager 当前下载的 id。 */
public class DownloadIdStore {

	private static final String FILE = "Download";
	private static final String KEY_ID = "downloadId";

	private static DownloadIdStore instance;

	private final PreferenceStore mStore;

	private DownloadIdStore(Context context) {
		// The application context is taken so the singleton does not hold the first caller's
		// activity.
		mStore = new PreferenceStore(context.getApplicationContext());
	}

	public static synchronized DownloadIdStore getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadIdStore(context);
		}
		return instance;
	}

	/** 没有时为 -1 */
	public long getDownloadId() {
		return mStore.getPreferences(FILE).getLong(KEY_ID, -1L);
	}

	public void setDownloadId(long id) {
		mStore.save(FILE, KEY_ID, Long.valueOf(id));
	}
}
