/*
 * Handles the back button of a paper screen: it leaves at once when analysis is shown, there are
 * no questions, or the static paper type is 2, 3 or 7. Otherwise it asks first, and either submits
 * through the activity or posts message 0 to the activity's exit handler.
 */
package com.zaltevel.accountant369.ui.paper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 返回按钮: 查看解析或不需交卷的练习 (做错、收藏、笔记) 直接退出; 其余试卷先询问是否交卷。
 */
class LeftButtonClickListener implements View.OnClickListener {
	final BasePaperActivity activity;

	LeftButtonClickListener(BasePaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// paperType is read through the class, so it is shared by every paper screen rather than
		// held by this activity instance.
		int type = BasePaperActivity.paperType;
		if (activity.isShowAnalysis() || activity.questions == null || activity.questions.isEmpty()
				|| type == 2 || type == 3 || type == 7) {
			activity.exitHandler.sendEmptyMessage(0);
			return;
		}
		new AlertDialog.Builder(activity)
				.setMessage("是否交卷？未交卷的答题进度会保存。")
				.setPositiveButton("交卷", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The current page is copied into lastIndex and the question time recorded
						// before submitting; the submit button of the answer-card overview runs
						// the same three steps.
						activity.lastIndex = activity.currentIndex;
						activity.recordQuestionTime();
						activity.submitPaper(true);
					}
				})
				.setNegativeButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.exitHandler.sendEmptyMessage(0);
					}
				})
				.setOnKeyListener(activity.keyListener)
				.show();
	}
}
