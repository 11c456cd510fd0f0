/*
 * Handles the solution button in report mode by closing the answer card and resetting the paper's
 * view pager to its first page.
 */
package com.zaltevel.accountant369.ui.paper;

import android.view.View;

class SolutionClickListener implements View.OnClickListener {
    final AnswerCardDialog2 dialog;
    SolutionClickListener(AnswerCardDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Jumps to page 1 and then to page 0 without animation, so the pager always ends on the
        // first page.
        if (dialog.isJobMode) {
            dialog.dialog.dismiss();
            dialog.viewPager.setCurrentItem(1, false);
            dialog.viewPager.setCurrentItem(0, false);
        }
    }
}
