/*
 * Routes clicks on the paper screen's buttons to the matching PaperActivity action: leaving the
 * screen, opening the sub-paper dialog, toggling the more menu, editing a note, collecting or
 * uncollecting the current question, and opening the answer-sheet dialog.
 */
package com.zaltevel.accountant369.ui.paper;

import android.view.View;
import android.widget.Toast;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.ui.student.NoteBookDialog;

class PaperClickListener implements View.OnClickListener {
	final PaperActivity activity;

	PaperClickListener(PaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_hw_back:
			    activity.finish();
				break;
			case R.id.btn_show_more:
			// The bottom bar and the show-more button open the same shared SubPaperDialog.
			case R.id.ll_paper_bottom:
				SubPaperDialog.getInstance().show();
				break;
			case R.id.btn_hw_more:
				// The toggle runs even when no questions are loaded. Only the popup and icon
				// change below depend on the list.
				activity.togglePopupMenu();
				// The more icon changes while the popup is showing. The popup receives the current
				// question's collected flag, once questions exist.
				if (activity.questions != null && !activity.questions.isEmpty()) {
					activity.morePopup.showPopup(v, activity.questions.get(activity.currentIndex).collectFlag);
					activity.moreButton.setImageResource(R.drawable.icon_more2);
				}
				break;
			case R.id.tv_edit_note:// 编辑笔记
				LogUtil.debug(PaperActivity.TAG, "click edit note...");
				// This indexes questions at currentIndex without a check, so a loaded list and a
				// valid index are preconditions. The last argument tells the dialog whether a note
				// already exists.
				new NoteBookDialog(activity, activity.loadingHandler,
						activity.questions.get(activity.currentIndex).questionId, "o",
						!StringUtils.isEmpty(activity.questions.get(activity.currentIndex).noteContent)).showDialog();
				break;
			case R.id.btn_hw_save:
				if ((activity.questions == null) || (activity.questions.size() <= 0)) break;
				// collectFlag 1 means the question is collected, so the click removes it; any
				// other value adds it.
				if (activity.questions.get(activity.currentIndex).collectFlag == 1) {
					activity.uncollectQuestion();
					Toast.makeText(activity, "已取消收藏", Toast.LENGTH_SHORT).show();
				} else {
					activity.collectQuestion();
					Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_hw_edit:
				// The answer time is recorded before the dialog opens. Mode 1 is chosen only on
				// the last question; for example, with 10 questions, index 9 gives 1 and index 8
				// gives 0. A null or empty list also gives 0.
				activity.recordAnswerTime();
				if(activity.questions!=null){
					if(activity.questions.size()>0){
						if(activity.currentIndex==activity.questions.size()-1){
                            activity.viewHelper.showDialog(1);
						} else {
                            activity.viewHelper.showDialog(0);
						}
					} else {
                        activity.viewHelper.showDialog(0);
					}
				} else {
                    activity.viewHelper.showDialog(0);
				}
				break;
			default:
				break;
		}
	}
}
