/*
 * Any message, whatever its what, stops the activity's timer if one exists and then finishes the
 * activity.
 */
package com.zaltevel.accountant369.ui.paper;

import android.os.Handler;
import android.os.Message;

/**
 * 退出做卷页面: 结束计时并关闭页面 (onPause 会保存进度)。
 */
class ExitHandler extends Handler {
	final BasePaperActivity activity;

	ExitHandler(BasePaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.timer != null) {
			activity.timer.stop();
		}
		activity.finish();
	}
}
