/*
 * Turns an HTTP image response into a Bitmap sized for a target box and hands the outcome to the
 * subclass through deliver. When a response is present, the status must be 200, a gzip body is
 * unwrapped, and the bitmap is delivered with isBackground false. When no response is present, the
 * stream is read and decoded directly and the bitmap is delivered with isBackground true. The raw
 * bytes are held in data only while a parse runs.
 */
package app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;

import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.framework.util.LogUtil;

public abstract class BitmapBaseParser extends HttpTask{
	private final String TAG = "BitmapBaseParser";
	
	protected boolean cancelled = false;
	protected int targetWidth;
	protected int targetHeight;
	protected byte[] data;
	private int screenWidth;
	private int screenHeight;
	private Context context;

	/**
	 * Screen size is read once here and becomes the decode target whenever no positive target size
	 * has been set.
	 */
	BitmapBaseParser(Context context){
		this.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/**
	 * Both values must be positive to be used. For example, setTargetSize(200, 0) on a 1080x1920
	 * screen makes doParse decode against 1080x1920.
	 */
	public void setTargetSize(int width, int height){
		this.targetWidth = width;
		this.targetHeight = height;
	}
	
	protected byte[] getData(){
		return this.data;
	}

	@Override
	public void onPrepare() {
		super.onPrepare();
		// The flag is cleared on each prepare so that an earlier cancel does not carry over to the
		// next run.
		cancelled = false;
	}

	@Override
	public void cancel() {
		super.cancel();
		cancelled = true;
	}

	@Override
	public void doParse(String originUrl, HttpResponse response, InputStream is, String allString) {
		if (response != null) {
			StatusLine status = response.getStatusLine();
			Drawable image = null;
			// A missing stream, a missing status line or any code other than 200 ends the parse
			// before the body is read. For example, a 404 delivers "Http Status=" plus the reason
			// phrase.
			if (is == null || status == null || status.getStatusCode() != HttpStatus.SC_OK) {
				String errorMsg = "";
				if (is == null) {
					errorMsg = getErrorString();
					if (errorMsg == null || errorMsg.length() == 0) {
						errorMsg = "InputStream is null1";
					}
				} else if (status == null) {
					errorMsg = "Http StatusLine is null";
				} else {
					errorMsg = "Http Status=" + status.getReasonPhrase();
				}
				deliver(null, null, errorMsg, false);
				LogUtil.debug(TAG, "doParse fail,ur=" + originUrl + ",reason=" + errorMsg);
				return;
			}

			Header header = response.getFirstHeader("Content-Encoding");
			String contentEncoding = header == null ? "" : header.getValue();
			header = response.getFirstHeader("Content-Type");
			if (header != null) {
				header.getValue();
			}
			String error = null;
			// contentEncoding stays non-null only when the stream was wrapped for gzip
			if(contentEncoding.lastIndexOf("gzip")>-1) {
				// The GZIPInputStream constructor reads the gzip header, so a corrupt body fails
				// here. The decode is then skipped, and the message is delivered as the error.
				try {
					is = new GZIPInputStream(is);
				} catch (IOException e1) {
					e1.printStackTrace();
					contentEncoding = null;
					error = e1.getMessage();
				}
			}else{
				contentEncoding = null;
			}

			boolean isBackground = false;
			try {
				if (error == null) {
					data = AspireUtils.getInputStreamBytes(is);
					BitmapLoader.TargetSize size = new BitmapLoader.TargetSize(targetWidth, targetHeight);
					if (targetWidth <= 0 || targetHeight <= 0) {
						size.width = screenWidth;
						size.height = screenHeight;
					}

					if (image == null) {
						// A null bitmap is still delivered, with "decode1 fail" as the error,
						// after the response headers are logged.
						Bitmap bmp = BitmapLoader.decodeSampled(data, size, null, false);
						if (bmp == null) {
							error = "decode1 fail";
							LogUtil.printHeaders(TAG, "RespHeader1", response.getAllHeaders());
						}
						deliver(bmp, image, error, isBackground);
					} else {
						Bitmap bmp = null;
						if (image instanceof AnimationDrawable) {
							Drawable frame = ((AnimationDrawable) image).getFrame(0);
							if (frame != null && frame instanceof BitmapDrawable) {
								bmp = ((BitmapDrawable) frame).getBitmap();
							}
						}
						deliver(bmp, image, error, isBackground);
					}
				} else {
					deliver(null, null, error, isBackground);
				}
			} catch (Exception e) {
				deliver(null, null, e.getMessage(), isBackground);
			} catch (Error e) {
				deliver(null, null, e.getMessage(), isBackground);
			} finally {
				// Only the gzip wrapper is closed here. In every other case this method leaves the
				// stream open.
				if (contentEncoding != null) {
					try {
						is.close();
					} catch (IOException ioe){
						ioe.printStackTrace();
					}
				}
				// Clearing data in finally keeps the byte array from being held after delivery,
				// whichever path was taken.
				this.data = null;
			}
		} else {
			// This branch has no status check, no gzip handling and no try block, so exceptions
			// from reading or decoding propagate to the caller.
			if (is == null) {
				String error = getErrorString();
				if (error == null || error.length() == 0) {
					error = "InputStream2 is null";
				}
				deliver(null , null, error, false);
			} else {
				data = AspireUtils.getInputStreamBytes(is);
				BitmapLoader.TargetSize size = new BitmapLoader.TargetSize(targetWidth, targetHeight);
				if (targetWidth <= 0 || targetHeight <= 0) {
					size.width = screenWidth;
					size.height = screenHeight;
				}
				if (HeaderPrefixOutputStream.hasHeader(data)) {
					HeaderPrefixOutputStream.headerLength();
				}

				Drawable image = null;
				if (image == null) {
					Bitmap bmp = BitmapLoader.decodeSampled(data, size, null, true);
					String error = null;
					if (bmp == null) {
						error = "decode2 fail";
					}
					data = null;
					deliver(bmp, null , error, true);
				} else {
					Drawable frame = null;
					Bitmap bmp = null;
					if (image instanceof AnimationDrawable) {
						frame = ((AnimationDrawable) image).getFrame(0);
						if (frame != null && frame instanceof BitmapDrawable) {
							bmp = ((BitmapDrawable) frame).getBitmap();
						}
					}
					data = null;
					deliver(bmp, null , null, false);
				}
			}

		}
	}

	/**
	 * Receives the decoded bitmap, or null with an error message on failure. It runs on whichever
	 * thread called doParse.
	 */
	public abstract void deliver(Bitmap result, Drawable buffer, String error, boolean isBackground);
}
