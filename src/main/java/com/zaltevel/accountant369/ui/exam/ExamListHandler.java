/*
 * Handles the messages for the exam paper list: a loading message shows a progress dialog, a
 * success message fills the list, and an error message hands the error code to the response
 * object. Each message first ends the pull-to-refresh animation. On success the list's current
 * pull mode decides whether the new page replaces the shown papers or is appended to them.
 */
package com.zaltevel.accountant369.ui.exam;

import android.os.Handler;
import android.os.Message;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.model.ExamPaperInfo;

class ExamListHandler extends Handler {

	final ExamListActivity activity;

	ExamListHandler(ExamListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Runs for every message, including the loading message, so the refresh indicator stops
		// even before data arrives.
		activity.refreshComplete();
		switch (msg.what) {
		case R.id.doGetting:
			DialogUtils.showProgressDialogWithResId(activity, R.string.loading);
			break;
		case R.id.doSuccess:
			DialogUtils.dismissDialog();
			ExamPaperInfo info = (ExamPaperInfo) msg.obj;
			// The response's total count is stored in the activity's pageIndex field.
			activity.pageIndex = info.result.total;
			PullToRefreshBase.Mode mode = activity.listView.getCurrentMode();
			LogUtil.debug("ExamListActivity", "mode:" + mode + " total:" + activity.pageIndex + " size:" + activity.papers.size());
			// Only a pull-up keeps the existing papers and appends to them. Any other mode, such
			// as pull-down or the first load, clears the list so the new result replaces it.
			if (mode != PullToRefreshBase.Mode.PULL_UP_TO_REFRESH) {
				activity.papers.clear();
			} 
			if (info.result.list != null)
				activity.papers.addAll(info.result.list);
			activity.adapter.notifyDataSetChanged();
			break;

		case R.id.doError:
			DialogUtils.dismissDialog();
			info = (ExamPaperInfo) msg.obj;
			info.processErrorCode(activity);
			break;

		}
		super.handleMessage(msg);
	}
}
