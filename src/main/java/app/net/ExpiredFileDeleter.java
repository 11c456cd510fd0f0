/*
 * Background task that asks the cache database to delete each listed file name, resolved against
 * the manager's cache directory.
 */
package app.net;

import java.util.Vector;

class ExpiredFileDeleter implements Runnable {
	final CachedUrlManager owner;
	final Vector urls;
	ExpiredFileDeleter(CachedUrlManager owner, Vector urls) {
		this.owner = owner;
		this.urls = urls;
	}
	
 	public void run()
	{
		int count = urls.size();
		for (int i=0; i < count; i++) {
			String filepath = (String) urls.get(i);
			CachedUrlManager.database.deleteFile(filepath, owner.cacheDir);
		}
	}
}
