/*
 * Wraps a source InputStream and copies every byte read from it into an output stream or file, so
 * content can be cached while it is consumed. mPosition tracks how far the reader has got and
 * mWritten how far the copy has got; after mark and reset, bytes below mWritten are delivered
 * again without being copied again. A failed copy is logged and reading goes on. close() closes
 * the source first, then flushes and closes the output.
 */
package com.zaltevel.accountant369.framework.loader;

import com.zaltevel.accountant369.framework.util.AspLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CachedInputStream extends InputStream {

	private final String TAG = "CachedInputStream";
	private boolean mClosed = false;
	private InputStream mOrigInputStream;
	private OutputStream mOutputStream = null;
	/**
	 * Count of bytes delivered to the reader; reset moves it back to the mark.
	 */
	private long mPosition = 0;
	/**
	 * Value of mPosition when mark was last called on a non-null source.
	 */
	private long mMarkPosition = 0;
	/**
	 * Count of bytes copied so far; this only grows, and copying resumes only past it.
	 */
	private long mWritten = 0;
	
	/**
	 * If the file cannot be opened, the output stays null and the stream passes data through
	 * without copying.
	 */
	public CachedInputStream(InputStream in,File outputfile) {
		OutputStream tempout = null;
		mOrigInputStream = in;
		// A null source counts as already closed, and the read methods then return -1.
		mClosed = (in==null?true:false);
		
		try
		{
			tempout = new FileOutputStream(outputfile);
		}
		catch( FileNotFoundException noffex )
		{
		}
		
		mOutputStream = tempout;
	}
	
	/**
	 * The caller's stream is flushed and closed by close().
	 */
	public CachedInputStream(InputStream in,OutputStream out) {
		mOrigInputStream = in;
		mClosed = (in==null?true:false);
		mOutputStream = out;
	}
	
	@Override
	public int available() throws IOException {
		if ( mOrigInputStream != null ) return mOrigInputStream.available();
		return 0; 
	}
	
	@Override
	public void close() throws IOException {
		AspLog.i(TAG, "call close() mClosed="+mClosed);
		
		// A second close is a no-op. mClosed is set before the source is closed so that a throwing
		// close still counts as closed, and the finally block releases the output either way.
		if ( !mClosed ) {
			try {
				if ( mOrigInputStream != null ) {
					mClosed = true;
					mOrigInputStream.close();
					mOrigInputStream = null;
				}
				else {
					mClosed = true;
				}
			} finally {
				// 关闭文件写入
				if ( mOutputStream != null ) {
					AspLog.i(TAG, "call mFileOutputStream.flush()");
					mOutputStream.flush();
					mOutputStream.close();
					mOutputStream = null;
				}
			}
			
			super.close();
		}
	}
	
	@Override
	public void mark(int readlimit) {
		if ( mOrigInputStream != null ) {
			mOrigInputStream.mark(readlimit);
			mMarkPosition = mPosition;
		}
	}

	@Override
	public boolean markSupported() {
		if ( mOrigInputStream != null ) {
			return mOrigInputStream.markSupported();
		}
		return false;
	}

    @Override
    public int read () throws IOException  {
    	int count = -1;
    	
		if ( mOrigInputStream != null ) {
			count = mOrigInputStream.read();
			if ( mOutputStream!=null&&count!=-1 ) {
				// The post-increment compares the old position to mWritten. For example, at
				// mPosition 5 and mWritten 5 the byte is written and both become 6; after a reset
				// to 3, positions 3 to 5 advance without writing.
				try {if ( mPosition++ >= mWritten ) {mWritten = mPosition; mOutputStream.write(count);}} catch( Exception e ) {
					AspLog.w(TAG, "cach fail while calling read(),reason="+e);
				}
			}
		}
    	
    	return count;
    }
    
    @Override
    public int read (byte[] buffer, int byteOffset, int byteCount) throws IOException  {
    	int count = -1;
    	
		if ( mOrigInputStream != null ) {
			count = mOrigInputStream.read(buffer, byteOffset, byteCount);
			
			// A read of 0 or -1 bytes copies nothing and leaves the positions unchanged.
			if ( count > 0 && mOutputStream != null ) {
				// 写入缓存
				try {writeCache(buffer,byteOffset,count);} catch( Exception e ) {
					AspLog.w(TAG, "cach fail while calling read(buff,offset,length),reason="+e);
				}
			}
		}
    	
    	return count;
    }
	
	@Override
	public int read(byte[] b) throws IOException {
		int rdbytes = -1;
		
		if ( mOrigInputStream != null ) {
			rdbytes = mOrigInputStream.read(b);
			
			if ( rdbytes > 0 && mOutputStream != null ) {
				// 写入缓存
				try {writeCache(b,0,rdbytes);}catch( Exception e ) {
					AspLog.w(TAG, "cach fail while calling read(b),reason="+e);
				}
			}
		}
		
		return rdbytes;
	}

	/**
	 * Bytes already copied are not written again, so data re-read after reset is not duplicated
	 * in the output.
	 */
	@Override
	public synchronized void reset() throws IOException {
		if ( mOrigInputStream != null ) {
			mOrigInputStream.reset();
			mPosition = mMarkPosition;
		}
	}

	/**
	 * fresh is how many bytes at the end of this chunk lie past mWritten. For example, with
	 * mPosition 10 after a reset, mWritten 14 and count 6, fresh is 2: mPosition becomes 16 and
	 * only buffer[offset+4..offset+5] is written. When fresh is 0 or less, only the position
	 * advances.
	 */
	private void writeCache(byte[] buffer, int offset, int count) throws IOException {
		long fresh = mPosition + count - mWritten;
		mPosition += count;
		if ( fresh > 0 ) {
			mWritten = mPosition;
			mOutputStream.write(buffer, offset + count - (int) fresh, (int) fresh);
		}
	}

	@Override
	public long skip(long byteCount) throws IOException {
		long skipped = 0;
		
		if ( mOrigInputStream != null ) {
			skipped = byteCount;
            while ((byteCount > 0) && (read() != -1)) {
                byteCount--;
            }
            skipped = skipped - byteCount;
		}
		return skipped;
	}
}
