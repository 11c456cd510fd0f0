package com.zaltevel.accountant369.ui.student;

import android.app.Activity;
import android.view.View;

import com.zaltevel.accountant369.ui.MainActivity;

/**
 * The paper page's menu icon opens or closes the main screen's sliding menu.
 */
class AnswerCardDialog implements View.OnClickListener {

    final ExamPaperFragment fragment;

    AnswerCardDialog(ExamPaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).toggle();
        }
    }
}
