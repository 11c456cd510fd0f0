/*
 * Shows or closes the shared loading dialog. doGetting shows it unless the activity is finishing,
 * and any other what value closes it, so the doSuccess message SuccessHandler forwards here
 * dismisses it.
 */
package com.zaltevel.accountant369.ui.paper;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;

/**
 * 加载进度框: doGetting 显示, 其余消息关闭。
 */
class LoadingHandler extends Handler {
	final BasePaperActivity activity;

	LoadingHandler(BasePaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == R.id.doGetting) {
			if (!activity.isFinishing()) {
				DialogUtils.showLoadingDialog(activity, R.string.loading);
			}
		} else {
			DialogUtils.dismissLoadingDialog();
		}
	}
}
