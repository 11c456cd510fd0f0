/*
 * Routes clicks on the answer card dialog's buttons by view id. Close buttons only dismiss the
 * card, a numbered label moves the shared ViewPager to that page, and other buttons pass control
 * to the host activity to reload, open the more menu or submit. All state comes from the
 * AnswerCardDialog passed in. Those branches cast the host to StudentPaperActivity, so any other
 * host activity throws ClassCastException there.
 */
package com.zaltevel.accountant369.ui.paper;

import android.util.Log;
import android.view.View;

import com.zaltevel.acc369.R;

class AnswerCardClickListener implements View.OnClickListener {

    final AnswerCardDialog answerCardDialog;

    AnswerCardClickListener(AnswerCardDialog answerCardDialog) {
        this.answerCardDialog = answerCardDialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Puts the host into work mode with analysis hidden, then reloads the paper for this
            // dialog's paperType.
            case R.id.btn_right:
                answerCardDialog.dialog.dismiss();
                ((StudentPaperActivity) answerCardDialog.activity).isShowAnalysis = false;
                ((StudentPaperActivity) answerCardDialog.activity).isWork = true;
                ((StudentPaperActivity) answerCardDialog.activity)
                        .loadNetData(answerCardDialog.paperType);
                break;
            case R.id.menu_top_left:
            case R.id.top_bar_close:
            case R.id.btn_left:
                answerCardDialog.dialog.dismiss();

                break;
            case R.id.btn_answer_label:
                answerCardDialog.dialog.dismiss();
                Object[] objec = new Object[1];
                // The label's tag holds the page index as text, and its trimmed form must be an
                // integer or parseInt throws NumberFormatException; for example "3" selects the
                // fourth page, because pager pages count from 0.
                objec[0] = view.getTag(R.id.btn_answer_label);
                String str = objec[0].toString().trim();
                int pageIndex = Integer.parseInt(str);
                answerCardDialog.viewPager.setCurrentItem(pageIndex);
                break;
            case R.id.btn_hw_back:


                Log.v("json===", "back==================");
                answerCardDialog.dialog.dismiss();

                break;
            case R.id.btn_hw_more:
                answerCardDialog.dialog.dismiss();
                ((StudentPaperActivity) answerCardDialog.activity)
                        .showPopwin(((StudentPaperActivity) answerCardDialog.activity).moreButton);
                break;


            case R.id.btn_answers_submit:
                // Outside job mode, an unfinished card first asks for confirmation, while a fully
                // answered card submits at once; neither path closes the card here. In job mode
                // the button only closes it.
                if (!answerCardDialog.isJob) {
                    if (!answerCardDialog.isAllAnswered()) {
                        answerCardDialog.showHandInConfirm();
                    } else {
                        ((StudentPaperActivity) answerCardDialog.activity).submitAnswers(true);
                    }
                } else {
                    answerCardDialog.dialog.dismiss();
                }


                break;
            default:
                break;
        }
    }

}
