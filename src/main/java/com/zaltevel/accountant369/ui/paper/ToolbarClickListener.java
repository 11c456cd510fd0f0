/*
 * Dispatches clicks from the paper screen's toolbar and bottom bar by view id to note editing, the
 * sub-paper dialog, leaving, the more menu, collecting and the answer sheet. Most cases act on
 * activity.questions at activity.currentIndex.
 */
package com.zaltevel.accountant369.ui.paper;

import android.view.View;
import android.widget.Toast;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.ui.student.NoteBookDialog;

class ToolbarClickListener implements View.OnClickListener {
    final StudentPaperActivity activity;

    ToolbarClickListener(StudentPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit_note:
                LogUtil.info(activity.TAG, "click edit note...");
                // Opens the note dialog for the current question with activity.loadingHandler, the
                // literal "o", and true when the question already has note text.
                NoteBookDialog noteBookDialog = new NoteBookDialog(activity, activity.loadingHandler,
                        activity.questions.get(activity.currentIndex).questionId,
                        "o",
                        StringUtils.isEmpty(activity.questions.get(activity.currentIndex).noteContent) ? false : true
                );
                noteBookDialog.showDialog();
                break;

            case R.id.btn_show_more:
            case R.id.ll_paper_bottom:
                SubPaperDialog.getInstance().show();
                break;

            case R.id.btn_hw_back:
                activity.finish();
                break;

            case R.id.btn_hw_more:
                // toggleMenu runs on every click, but the popup opens only when questions exist;
                // it receives the current collectFlag.
                activity.toggleMenu();
                if (activity.questions != null && !activity.questions.isEmpty()) {
                    activity.popMenu.showPopup(v, activity.questions.get(activity.currentIndex).collectFlag);
                    activity.moreButton.setImageResource(R.drawable.icon_more2);
                }
                break;

            case R.id.btn_hw_save: {
                if ((activity.questions == null) || (activity.questions.size() <= 0)) break;
                // collectFlag 1 takes the uncollect path and any other value takes the collect
                // path, each followed by a short toast.
                if (activity.questions.get(activity.currentIndex).collectFlag == 1) {
                    activity.uncollectQuestion();
                    Toast.makeText(activity, "已取消收藏", Toast.LENGTH_SHORT).show();
                } else {
                    activity.collectQuestion();
                    Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            case R.id.btn_hw_edit:
                if ((activity.questions == null) || (activity.questions.size() <= 0)) break;
                // recordAnswer runs before the sheet opens. On the last question the dialog opens
                // with 1, otherwise with 0; example: with 5 questions, index 4 gives 1 and index 3
                // gives 0.
                activity.recordAnswer();
                if ((activity.questions != null)
                        && (activity.questions.size() > 0)
                        && (activity.currentIndex == activity.questions.size() - 1)) {
                    activity.pageHelper.showDialog(1);
                } else {
                    activity.pageHelper.showDialog(0);
                }
                break;
        }
    }
}
