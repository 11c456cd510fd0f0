/*
 * In job mode a click closes the answer card and returns the shared ViewPager to its first page;
 * outside job mode the click does nothing.
 */
package com.zaltevel.accountant369.ui.paper;

import android.view.View;

class AnswerCardRefreshListener implements View.OnClickListener {

    final AnswerCardDialog answerCardDialog;

    AnswerCardRefreshListener(AnswerCardDialog answerCardDialog) {
        this.answerCardDialog = answerCardDialog;
    }

    @Override
    public void onClick(View view) {
        if (answerCardDialog.isJob) {

            answerCardDialog.dialog.dismiss();

            // moving away and back makes the pager show the first page again
            answerCardDialog.viewPager.setCurrentItem(1, false);
            answerCardDialog.viewPager.setCurrentItem(0, false);
        }
    }

}
