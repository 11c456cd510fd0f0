/*
 * Abstract response parser that turns downloaded image bytes into a Bitmap and reports results
 * through onBitmapLoad. doParse takes one of two paths. With an HttpResponse, it requires status
 * 200, unwraps gzip when Content-Encoding names it, and decodes the bytes as non-raw data. Without
 * one, it reads the stream directly and decodes the bytes as raw data. The decode size comes from
 * setDesiredSize and falls back to the screen size captured in the constructor. onPrepare clears
 * the mBeCancel flag and cancel sets it.
 */
package com.zaltevel.accountant369.framework.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.zaltevel.accountant369.framework.util.AspLog;
import com.zaltevel.accountant369.framework.util.AspireUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;

public abstract class BitmapBaseParser extends HtmlParser {
	private final String TAG = "BitmapBaseParser";
	// 是否取消，避免被取消后还去解析并通知bitmap结果
	protected boolean mBeCancel = false;
	// 数据
	protected byte[] mBitmapData;
	// 宽高
	protected int mDesiredWidth;
	protected int mDesiredHeight;
	// 自动加载时宽高，屏幕宽高
	private int mMaxWidth, mMaxHeight;
	// 上下文
	private Context mContext;

	/** 解析完成后调用，bitmap非空表示成功，否则表示失败，reason为失败原因 */
	public abstract void onBitmapLoad(Bitmap bitmap, Drawable dw,
			String reason, boolean isRawData);

	/** bitmap解析器 */
	BitmapBaseParser(Context context) {
		mContext = context;
		// 获取屏幕宽高
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		// Screen size is read once here, from the context's display metrics.
		mMaxWidth = dm.widthPixels;
		mMaxHeight = dm.heightPixels;
	}

	/** 设置bitmap显示期望的宽高，小于等于0时使用屏幕宽高 */
	public void setDesiredSize(int desiredWidth, int desiredHeight) {
		mDesiredWidth = desiredWidth;
		mDesiredHeight = desiredHeight;
	}

	protected byte[] getBitmapData() {
		return mBitmapData;
	}

	@Override
	public void onPrepare() {
		super.onPrepare();
		// Reset on each prepare, so a parser reused after cancel starts out not cancelled.
		mBeCancel = false;
	}

	@Override
	public void cancel() {
		super.cancel();
		mBeCancel = true;
	}

	/** 解析网络返回数据 */
	@Override
	public void doParse(String url, HttpResponse httpresp, InputStream is,
			String postData) {
		// 记录错误信息
		String reason = null;
		if (httpresp != null) {
			// response是否响应成功
			StatusLine status = httpresp.getStatusLine();
			// Only a 200 response with both a stream and a status line is decoded. For example, a
			// 404 goes to the else branch and reports "Http Status=" plus the reason phrase.
			if (is != null && status != null && status.getStatusCode() == 200) {
				GZIPInputStream gzin = null;
				// bitmap是否gzip压缩格式
				Header typeheader = httpresp.getFirstHeader("Content-Encoding");
				String typevalue = typeheader != null ? typeheader.getValue()
						: "";

				// 表单传输方式
				Header typeheader1 = httpresp.getFirstHeader("Content-Type");
				String typevalue1 = typeheader1 != null ? typeheader1.getValue()
						: "";
				// lastIndexOf finds "gzip" anywhere in the value, so a value such as "x-gzip" also
				// takes this branch.
				if (typevalue.lastIndexOf("gzip") > -1) {
					try {
						// If the gzip header cannot be read, reason is set and the stream becomes
						// null. The reason check below then skips decoding and reports that
						// reason.
						gzin = new GZIPInputStream(is);
					} catch (IOException e) {
						e.printStackTrace();
						reason = e.getMessage();
						gzin = null;
					}
					is = gzin;
				}
				try {
					if (reason == null) {

						// 读取原始数据
						mBitmapData = AspireUtils.getInputStreamBytes(is);
						// 调整显示宽高
						BitmapLoader.Size desiredSize = new BitmapLoader.Size(mDesiredWidth,
								mDesiredHeight);
						// If either dimension is zero or negative, both switch to the screen size.
						// For example, a desired 200x0 on a 1080x1920 screen decodes for
						// 1080x1920.
						if (mDesiredWidth <= 0 || mDesiredHeight <= 0) {
							desiredSize.width = mMaxWidth;
							desiredSize.height = mMaxHeight;
						}
						// 解析动态图片
						Drawable dw = null;
						// 是否原始数据
						boolean isRawData = false;
						// 解析静态图
						if (dw == null) {
							Bitmap bitmap = BitmapLoader.decodeBitmap(
									mBitmapData, desiredSize, null, isRawData);
							if (bitmap == null) {
								reason = "decode1 fail";
								// The response headers are logged to help trace why bytes that
								// arrived with a 200 status could not be decoded.
								AspLog.h(TAG, "RespHeader1",
										httpresp.getAllHeaders());
							}
							onBitmapLoad(bitmap, null, reason, isRawData);
						} else {
							Bitmap bitmap = null;
							if (dw instanceof AnimationDrawable) {
								AnimationDrawable adw = (AnimationDrawable) dw;
								Drawable firstFrame = adw.getFrame(0);
								if (firstFrame != null
										&& firstFrame instanceof BitmapDrawable) {
									bitmap = ((BitmapDrawable) firstFrame)
											.getBitmap();
								}
							}
							onBitmapLoad(bitmap, dw, reason, isRawData);
						}
					} else {
						onBitmapLoad(null, null, reason, false);
					}
				} catch (Exception e) {
					reason = e.getMessage();
					onBitmapLoad(null, null, reason, false);
				} catch (Error e) {
					// Errors are caught as well as Exceptions, so an OutOfMemoryError while
					// decoding still reaches onBitmapLoad with a null bitmap and its message.
					reason = e.getMessage();
					onBitmapLoad(null, null, reason, false);
				} finally {
					// Closing the gzip wrapper also closes the response stream it wraps. When no
					// wrapper was made, the stream is not closed here.
					if (gzin != null) {
						try {
							gzin.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// Cleared in every outcome of the 200 path, so the parser does not keep the
					// downloaded bytes.
					mBitmapData = null;
				}
			} else {
				if (is == null) {
					// getErrorString supplies the reason when it has one. A null or empty value
					// falls back to fixed text.
					reason = getErrorString();
					if (reason == null || reason.length() == 0) {
						reason = "InputStream is null1";
					}
				} else if (status == null) {
					reason = "Http StatusLine is null";
				} else {
					reason = "Http Status=" + status.getReasonPhrase();
				}
				onBitmapLoad(null, null, reason, false);
				AspLog.w(TAG, "doParse fail,ur=" + url + ",reason=" + reason);
			}
		} else {
			// Without an HttpResponse there is no status or encoding to check, so the stream is
			// read as-is and decoded with isRawData true.
			if (is == null) {
				reason = getErrorString();
				if (reason == null || reason.length() == 0) {
					reason = "InputStream2 is null";
				}
				onBitmapLoad(null, null, reason, false);
			} else {
				// 读取原始数据
				mBitmapData = AspireUtils.getInputStreamBytes(is);
				// 调整显示宽高
				BitmapLoader.Size desiredSize = new BitmapLoader.Size(mDesiredWidth, mDesiredHeight);
				// Same screen-size fallback as the 200 path.
				if (mDesiredWidth <= 0 || mDesiredHeight <= 0) {
					desiredSize.width = mMaxWidth;
					desiredSize.height = mMaxHeight;
				}
				// 干扰码长度
				int datalen = 0;
				// 解析动态图片
				Drawable dw = null;
				// 是否原始数据
				boolean isRawData = true;
				if (DisturbCodeOutputStream.isDisturbCodeMatched(mBitmapData)) {
					datalen = DisturbCodeOutputStream.getDisturbCodeLength();
				}
				// 解析静态图
				if (dw == null) {
					Bitmap bitmap = BitmapLoader.decodeBitmap(mBitmapData,
							desiredSize, null, isRawData);
					if (bitmap == null) {
						reason = "decode2 fail";
					}
					// Cleared before the callback, so the parser does not hold the array while
					// onBitmapLoad runs.
					mBitmapData = null;
					onBitmapLoad(bitmap, null, reason, isRawData);
				} else {
					mBitmapData = null;
					Bitmap bitmap = null;
					if (dw instanceof AnimationDrawable) {
						AnimationDrawable adw = (AnimationDrawable) dw;
						Drawable firstFrame = adw.getFrame(0);
						if (firstFrame != null
								&& firstFrame instanceof BitmapDrawable) {
							bitmap = ((BitmapDrawable) firstFrame).getBitmap();
						}
					}
					onBitmapLoad(bitmap, dw, reason, false);
				}
			}
		}
	}
}
