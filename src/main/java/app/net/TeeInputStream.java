/*
 * Splits a read stream: every byte callers read is also written, in order, to the given
 * OutputStream, which close() here leaves open.
 */
package app.net;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies every byte read from the stream into an OutputStream as well. */
public class TeeInputStream extends FilterInputStream {

	private final OutputStream mCopy;

	public TeeInputStream(InputStream in, OutputStream copy) {
		super(in);
		mCopy = copy;
	}

	@Override
	public int read() throws IOException {
		int b = super.read();
		if (b != -1) {
			mCopy.write(b);
		}
		return b;
	}

	@Override
	public int read(byte[] buffer, int offset, int count) throws IOException {
		int n = super.read(buffer, offset, count);
		// A result of -1 (end of stream) or 0 writes nothing to the copy.
		if (n > 0) {
			mCopy.write(buffer, offset, n);
		}
		return n;
	}

	@Override
	public boolean markSupported() {
		// Marking is refused because a reset and re-read would write the same bytes to the copy
		// twice.
		return false;
	}
}
