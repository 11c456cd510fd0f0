/*
 * Logs the url of each reported server error. If both the error and the context are present, it
 * then posts error.processErrorCode(context) to the main Looper, so a caller on any thread can
 * report.
 */
package com.zaltevel.accountant369.framework.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.model.ErrorInfo;

/** 在主线程用 ErrorInfo.processErrorCode 显示服务器错误。 */
public class DefaultUniformErrorHandler implements UniformErrorHandler {

	private static final String TAG = "UniformErrorHandler";

	private final Context mContext;

	public DefaultUniformErrorHandler(Context context) {
		mContext = context;
	}

	@Override
	public void handleError(String url, final ErrorInfo error) {
		LogUtil.warn(TAG, "uniform error url=" + url);
		if (error == null || mContext == null) {
			return;
		}
		// The post returns at once, so processing runs later on the main thread, after handleError
		// has returned.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				error.processErrorCode(mContext);
			}
		});
	}
}
