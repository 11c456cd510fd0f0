/*
 * Routes the paper screen's clicks by view id to the activity: the card overview, the analysis
 * toggle, the settings popup and the bottom answer card.
 */
package com.zaltevel.accountant369.ui.paper;

import android.view.View;

import com.zaltevel.acc369.R;

/**
 * 做卷页面的点击: 答题卡总览、查看解析开关、设置弹窗、底部答题卡。
 */
class BasePaperClickListener implements View.OnClickListener {
	final BasePaperActivity activity;

	BasePaperClickListener(BasePaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_answer_card:
				PreloadAnswerCardDialog.showOverview(activity.paperManager);
				break;
			case R.id.ll_topbar_analysis:
				activity.analysisCheckBox.toggle();
				break;
			case R.id.ll_paper_setting:
				activity.showSettingPopup();
				break;
			case R.id.ll_bottom:
			case R.id.ibtn_sub_paper:
				// The answer card opens at the current question, so taps are ignored while the
				// question list is null or empty.
				if (activity.questions != null && !activity.questions.isEmpty()) {
					activity.showAnswerCard(activity.currentIndex);
				}
				break;
			default:
				break;
		}
	}
}
