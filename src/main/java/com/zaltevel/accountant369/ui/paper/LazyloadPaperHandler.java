/*
 * Carries out the setting popup's choices by the item id in arg1, and only while the popup exists
 * and the question list is not empty. The font items look up textSize in fontSizes by the popup's
 * fontSize index. Delete drops the current question on the server for paper type 2, or uncollects
 * it for type 3. It then removes the question locally and fixes the index. Subclasses may override
 * refreshPages and refreshAfterDelete.
 */
package com.zaltevel.accountant369.ui.paper;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.model.Question;

import java.util.ArrayList;
import java.util.List;

import app.api.ErrorApi;

/**
 * 设置弹窗的点击 (arg1 为条目 id): 收藏或取消收藏当前题、改字号、从做错或收藏中删除当前题。
 */
class LazyloadPaperHandler extends Handler {
	final BasePaperActivity activity;

	LazyloadPaperHandler(LazyloadPaperActivity activity) {
		this.activity = activity;
	}

	protected LazyloadPaperHandler(BasePaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.settingPopup == null || activity.questions == null || activity.questions.isEmpty()) {
			return;
		}
		switch (msg.arg1) {
			case R.id.ll_collect_item:
				// The popup's collected value selects the action: 1 calls collectQuestion, and any
				// other value calls cancelCollect.
				if (activity.settingPopup.collected == 1) {
					activity.collectQuestion();
				} else {
					activity.cancelCollect();
				}
				break;
			case R.id.ll_font_s:
			case R.id.ll_font_m:
			case R.id.ll_font_l:
				activity.textSize = activity.fontSizes[activity.settingPopup.fontSize];
				refreshPages();
				break;
			case R.id.ll_delete_item:
				deleteCurrentQuestion();
				activity.hideSettingPopup();
				break;
			default:
				break;
		}
	}

	/** 各页按新字号重建 */
	protected void refreshPages() {
		((LazyloadPaperFragmentPagerAdapter) activity.pagerAdapter).refreshPages(activity.textSize);
	}

	/** 从做错练习或收藏中删除当前题, 并从本卷中移除 */
	private void deleteCurrentQuestion() {
		Question question = activity.questions.get(activity.currentIndex);
		if (BasePaperActivity.paperType == 2) {
			List<String> questionIds = new ArrayList<String>();
			questionIds.add(question.questionId);
			ErrorApi.getInstance().deleteErrorQuestions(activity, activity.successHandler, activity.userId, questionIds, 2004);
		} else if (BasePaperActivity.paperType == 3) {
			activity.cancelCollect();
		} else {
			// Other paper types change nothing, though the caller still hides the popup.
			return;
		}
		activity.questions.remove(question);
		activity.originalQuestions.remove(question);
		if (activity.questions.isEmpty()) {
			// Removing the only remaining question exits the paper instead of leaving an empty
			// pager.
			activity.exitHandler.sendEmptyMessage(0);
			return;
		}
		// Deleting the last page moves the index back: 5 questions at index 4 become 4 questions
		// at index 3.
		if (activity.currentIndex >= activity.questions.size()) {
			activity.currentIndex = activity.questions.size() - 1;
		}
		refreshAfterDelete();
		activity.updateQuestionHeader();
	}

	protected void refreshAfterDelete() {
		activity.pagerAdapter.notifyDataSetChanged();
	}
}
