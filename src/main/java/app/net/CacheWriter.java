/*
 * Background task that writes one URL's content to the cache directory and records it in the cache
 * database. It holds the manager's lock, so it does not overlap the manager's clear and remove
 * methods.
 */
package app.net;

class CacheWriter implements Runnable {
	final CachedUrlManager owner;
	final String url, content;
	final long expire;
	CacheWriter(CachedUrlManager owner, String url, String content, long expire) {
		this.owner = owner;
		this.url = url;
		this.content = content;
		this.expire = expire;
	}
 	public void run()
	{
		synchronized (owner)
		{
			try {
				String filename = owner.timestampName() + ".html";

				String[] info = CachedUrlManager.database.getCacheInfo(url);
				if (info != null && info[2] != null) {
					filename = info[2]; // use existing filename
				}

				owner.writeText(owner.cacheDir, filename, content);
				// expire is in seconds, so 60 becomes now plus 60000 ms. This line is skipped when
				// writeText throws.
				CachedUrlManager.database.addCache(url, expire * 1000 + System.currentTimeMillis(), filename);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
