/*
 * Closes the loading dialog before the finishing check, so it is closed even when the screen is
 * closing. An ErrorInfo with a non-null error then goes through processErrorCode with the
 * check-network text as fallback. Any other message object gets that toast.
 */
package com.zaltevel.accountant369.ui.paper;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.model.ErrorInfo;

/**
 * 请求失败: 关闭进度框, 按服务器返回的错误码提示 (没有错误信息时提示检查网络)。
 */
class ErrorHandler extends Handler {
	final BasePaperActivity activity;

	ErrorHandler(BasePaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		DialogUtils.dismissLoadingDialog();
		if (activity.isFinishing()) {
			return;
		}
		if (msg.obj instanceof ErrorInfo && ((ErrorInfo) msg.obj).error != null) {
			((ErrorInfo) msg.obj).processErrorCode(activity, activity.getString(R.string.checkNetwork));
		} else {
			DialogUtils.showToastRes(activity, R.string.checkNetwork);
		}
	}
}
