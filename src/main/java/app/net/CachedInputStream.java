package app.net;

import com.zaltevel.accountant369.framework.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * a Inputstream with cache function
 */
public class CachedInputStream extends InputStream {

	/** log tag */
	private final String tag = "CachedInputStream";

	/** cached outputstream */
	private OutputStream cacheOutput = null;

	/** source inputstream */
	private InputStream source;

	/** stream closed flag */
	private boolean closed = false;

	/** bytes consumed from source since the start, moved back by reset() */
	private long position = 0;

	/** position recorded by mark() */
	private long markPosition = 0;

	/** bytes already copied to the cache */
	private long written = 0;

	/**
	 * cached inputstream that copies the read data into cacheFile<br>
	 * if cacheFile can not be opened, no cache is written
	 * 
	 * @param src
	 *            source inputstream
	 * @param cacheFile
	 *            cachefile
	 */
	public CachedInputStream(InputStream src, File cacheFile) {
		source = src;
		closed = src == null;
		FileOutputStream file_output = null;
		try {
			// If the file cannot be opened, cacheOutput stays null and the stream is read without
			// caching.
			file_output = new FileOutputStream(cacheFile);
		} catch (FileNotFoundException e) { // ignore
		}
		cacheOutput = file_output;
	}

	/**
	 * cached inputstream that copies the read data into outputStreamCached
	 * 
	 * @param src
	 * @param outputStreamCached
	 */
	public CachedInputStream(InputStream src, OutputStream outputStreamCached) {
		source = src;
		closed = src == null;
		cacheOutput = outputStreamCached;
	}

	@Override
	public int available() throws IOException {
		if (source != null)
			return source.available();
		return 0;
	}

	@Override
	public void close() throws IOException {
		LogUtil.debug(tag, "call close() mClosed=" + closed);
		// 重复关闭直接返回
		if (closed) {
			return;
		}
		try {
			if (source != null) {
				// Marked closed before source.close() so a later call returns early even if that
				// close throws.
				closed = true;
				source.close();
				source = null;
			} else {
				closed = true;
			}
		} finally {
			if (cacheOutput != null) {
				LogUtil.debug(tag, "call mFileOutputStream.flush()");
				// Flushed before close so buffered bytes reach the cache.
				try {
					cacheOutput.flush();
				} finally {
					cacheOutput.close();
					cacheOutput = null;
				}
			}
		}
		super.close();
	}

	@Override
	public void mark(int readlimit) {
		if (source != null) {
			source.mark(readlimit);
			markPosition = position;
		}
	}

	@Override
	public boolean markSupported() {
		if (source != null)
			return source.markSupported();
		return false;
	}

	@Override
	public int read() throws IOException {
		// 这时候读出的byte值，一定是小于等于0xff的
		int value = -1;
		if (source != null) {
			value = source.read();
			// -1 marks end of stream and is not written.
			if (cacheOutput != null && value != -1) {
				try {
					// A failed cache write is only logged; the caller still gets the byte, and the
					// cache may be left short.
					if (position++ >= written) {
						written = position;
						cacheOutput.write(value);
					}
				} catch (Exception e) {
					LogUtil.error(tag, "cach fail while calling read(),reason="
							+ e);
				}
			}
		}
		return value;
	}

	@Override
	public int read(byte[] buffer, int byteOffset, int byteCount)
			throws IOException {
		int read = -1;
		if (source != null) {
			read = source.read(buffer, byteOffset, byteCount);
			if (read > 0 && cacheOutput != null) {
				try {
					// Only the bytes actually read are copied, not byteCount.
					writeCache(buffer, byteOffset, read);
				} catch (Exception e) {
					LogUtil.error(tag, "cach fail while calling read(buff,offset"
							+ ",length),reason=" + e);
				}
			}
		}
		return read;
	}

	@Override
	public int read(byte[] buffer) throws IOException {
		int read = -1;
		if (source != null) {
			read = source.read(buffer);
			if (read > 0 && cacheOutput != null) {
				try {
					writeCache(buffer, 0, read);
				} catch (Exception e) {
					LogUtil.error(tag, "cach fail while calling" + " read(b),reason=" + e);
				}
			}
		}
		return read;
	}

	@Override
	public synchronized void reset() throws IOException {
		if (source != null) {
			// Bytes read again after a reset are not copied to the cache a second time.
			source.reset();
			position = markPosition;
		}
	}

	private void writeCache(byte[] buffer, int offset, int count) throws IOException {
		long fresh = position + count - written;
		position += count;
		if (fresh > 0) {
			written = position;
			cacheOutput.write(buffer, offset + count - (int) fresh, (int) fresh);
		}
	}

	@Override
	public long skip(long byteCount) throws IOException {
		if (source != null) {
			long count = byteCount;
			// Skips one byte at a time through read() rather than source.skip(), so skipped bytes
			// still reach the cache; returns fewer than byteCount at end of stream.
			while (count > 0) {
				int i = read();
				if (i == -1) {
					break;
				}
				count--;
			}
			return byteCount - count;
		}
		return 0;
	}
}
