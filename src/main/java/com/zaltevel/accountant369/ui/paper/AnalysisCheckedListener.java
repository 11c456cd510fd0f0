/*
 * Switches the paper between answering and analysis. With questions loaded, it records the flag.
 * When checked, it first builds the exam result and hands it to paperManager. In both cases it
 * then rebuilds the pager adapter.
 */
package com.zaltevel.accountant369.ui.paper;

import android.widget.CompoundButton;

/**
 * 顶部"查看解析"勾选: 勾选后各页显示答案与解析 (先统计已做的结果), 取消后回到作答状态。
 */
class AnalysisCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final BasePaperActivity activity;

	AnalysisCheckedListener(BasePaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (activity.questions == null || activity.questions.isEmpty()) {
			return;
		}
		activity.isShowAnalysis = isChecked;
		if (isChecked) {
			activity.buildExamResult();
			activity.paperManager.setResultData(activity.useFor, activity.examResult, activity.autoNext,
					activity.weakPoints);
		}
		activity.setupPagerAdapter();
		// Returns to the question the user was on once the adapter is rebuilt, jumping without a
		// scroll animation.
		activity.contentPager.setCurrentItem(activity.currentIndex, false);
	}
}
