/*
 * Routes clicks on the exercise screen's buttons to actions on the shared BookExercisesActivity.
 * It reads the activity's questions list and currentIndex to act on the question now shown. Clicks
 * on any other view id do nothing.
 */
package com.zaltevel.accountant369.ui.student;

import android.view.View;
import android.widget.Toast;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.util.StringUtils;

class ButtonClickListener implements View.OnClickListener {

    final BookExercisesActivity activity;

	ButtonClickListener(BookExercisesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {

		switch (paramView.getId()) {
		// The layout and the button both open the same secondary dialog.
		case R.id.lt_ex_show_more:
		case R.id.btn_ex_show_more:
			activity.showSecondaryDialog();
			break;
		case R.id.btn_hw_more:
			activity.togglePopup();
			// The popup is given the current question's collectFlag, so questions must be loaded
			// and currentIndex must be valid when this button is pressed.
			activity.popupMenu.showPopup(paramView, activity.questions.get(activity.currentIndex).collectFlag);
			activity.moreButton.setImageResource(R.drawable.icon_more2);
			break;
		case R.id.btn_hw_edit:
			activity.recordPageTime();
			// Mode 1 is used only when the last question is shown; e.g. with 10 questions and
			// currentIndex 9 this gives 1, and any other index gives 0.
			if (activity.questions != null && activity.questions.size() > 0 && activity.currentIndex == activity.questions.size() - 1) {
				activity.answersCard.showAnwersSheetDialog(1);
			} else {
				activity.answersCard.showAnwersSheetDialog(0);
			}
			break;
		case R.id.tv_edit_note:// 笔记编辑
			LogUtil.debug(BookExercisesActivity.TAG, "click edit note...");
			new NoteBookDialog(activity, activity.loadingHandler, activity.questions.get(activity.currentIndex).questionId, "o",
					!StringUtils.isEmpty(activity.questions.get(activity.currentIndex).noteContent)).showDialog();
			break;
		case R.id.btn_hw_back:
			activity.finish();
			break;
		case R.id.btn_hw_save:

			// collectFlag 1 means the question is collected, so this branch toggles it.
			if (activity.questions.get(activity.currentIndex).collectFlag == 1) {
				activity.uncollectQuestion();
				Toast.makeText(activity, "已取消收藏", Toast.LENGTH_SHORT).show();
			} else {
				activity.collectQuestion();
				Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
