/*
 * Output stream wrapper that sends a fixed five-byte marker before the first data written through
 * any write overload, then passes all data through unchanged. hasHeader lets readers test a byte
 * array for that marker.
 */
package app.net;

import java.io.IOException;
import java.io.OutputStream;

public class HeaderPrefixOutputStream extends OutputStream
{
	public static final byte[] MAGIC_HEADER = new byte[] { 0x00, 0x4D, 0x49, 0x43, 0x00 };
	private OutputStream out;
	/**
	 * Set once the marker is out, so it appears only once per stream. A stream closed without any
	 * write gets no marker.
	 */
	private boolean headerWritten = false;

	public HeaderPrefixOutputStream(OutputStream out) {
		this.out = out;
		headerWritten = false;
	}

	private void writeHeader() throws IOException {
		if (!headerWritten) {
			out.write(MAGIC_HEADER);
			headerWritten = true;
		}
	}

	public static int headerLength() {
		return MAGIC_HEADER.length;
	}

	public static boolean hasHeader(byte[] s)
	{
		boolean hasheader = false;
		// Null arrays and arrays shorter than the marker report false without comparing.
		if (s != null && s.length >= MAGIC_HEADER.length) {
			hasheader = true;
			int count = MAGIC_HEADER.length;
			for (int i=0; i < count; i++) {
				if (s[i] != MAGIC_HEADER[i]) {
					hasheader = false;
					break;
				}
			}
		}
		return hasheader;
	}

	@Override
	public void write(int oneByte) throws IOException {
		writeHeader();
		out.write(oneByte);
	}

	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException {
		writeHeader();
		out.write(buffer, offset, count);
	}

	@Override
	public void write(byte[] buffer) throws IOException {
		writeHeader();
		out.write(buffer);
	}

	@Override
	public void close() throws IOException {
		out.close();
		super.close();
	}

	@Override
	public void flush() throws IOException {
		out.flush();
		super.flush();
	}
}
