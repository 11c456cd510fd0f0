/*
 * Click handler for a single-answer question: in work mode and outside analysis, each tap on
 * option A to D makes that option the only chosen one. It clears every chooseState entry, reports
 * the question to pageHelper.markAnswered, resets all four buttons and rows to the unselected
 * look, then highlights the tapped option and sets its flag. Tapping the already chosen option
 * keeps it chosen rather than clearing it.
 */
package com.zaltevel.accountant369.ui.paper;

import android.view.View;

import com.zaltevel.acc369.R;

class SingleChoiceClickListener implements View.OnClickListener {
    final StudentPaperActivity activity;

    SingleChoiceClickListener(StudentPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Outside work mode, or while analysis is shown, taps do nothing and the stored choice is
        // untouched.
        if ((activity.isWork) && (!activity.isShowAnalysis)) {
            // only one choice may be selected: clear all before marking the clicked one
            for (int i = 0; i < activity.questions.get(activity.currentIndex).chooseState.length; i++) {
                activity.questions.get(activity.currentIndex).chooseState[i] = false;
            }

            // markAnswered runs after the clearing loop and on every tap in this mode, including a
            // repeat tap on the chosen option.
            activity.pageHelper.markAnswered(activity.currentIndex);

            // All four options are restyled to hollow circles, green text and transparent rows
            // first, so only the one set in the switch below ends up highlighted whatever was
            // chosen before.
            activity.choiceAButton.setBackgroundResource(R.drawable.bg_circle_hollow_green);
            activity.choiceBButton.setBackgroundResource(R.drawable.bg_circle_hollow_green);
            activity.choiceCButton.setBackgroundResource(R.drawable.bg_circle_hollow_green);
            activity.choiceDButton.setBackgroundResource(R.drawable.bg_circle_hollow_green);
            activity.choiceAButton.setTextColor(activity.getResources().getColor(R.color.text_color_green));
            activity.choiceBButton.setTextColor(activity.getResources().getColor(R.color.text_color_green));
            activity.choiceCButton.setTextColor(activity.getResources().getColor(R.color.text_color_green));
            activity.choiceDButton.setTextColor(activity.getResources().getColor(R.color.text_color_green));
            activity.choiceALayout.setBackgroundResource(R.color.transparent);
            activity.choiceBLayout.setBackgroundResource(R.color.transparent);
            activity.choiceCLayout.setBackgroundResource(R.color.transparent);
            activity.choiceDLayout.setBackgroundResource(R.color.transparent);

            // Example: with chooseState {false,true,false,false}, tapping D clears the array and
            // then sets index 3, giving {false,false,false,true}; tapping D again gives the same
            // result.
            switch (v.getId()) {
                // Row layout and button ids share a case, so either one picks the same option.
                case R.id.lt_choice_a:
                case R.id.btn_choice_a:
                    activity.choiceAButton.setBackgroundResource(R.drawable.bg_circle_green);
                    activity.choiceAButton.setTextColor(activity.getResources().getColor(R.color.white));
                    // skinId 1 uses the night-mode row highlight; any other value uses the day
                    // border colour. The circle drawables here differ from the box drawables used
                    // for multiple-answer questions.
                    if (activity.skinId == 1) {
                        activity.choiceALayout.setBackgroundResource(R.color.color_Night_View_selected);
                    } else {
                        activity.choiceALayout.setBackgroundResource(R.color.blue_border);
                    }
                    activity.questions.get(activity.currentIndex).chooseState[0] = true;
                    break;
                case R.id.lt_choice_b:
                case R.id.btn_choice_b:
                    if (activity.skinId == 1) {
                        activity.choiceBLayout.setBackgroundResource(R.color.color_Night_View_selected);
                    } else {
                        activity.choiceBLayout.setBackgroundResource(R.color.blue_border);
                    }
                    activity.choiceBButton.setBackgroundResource(R.drawable.bg_circle_green);
                    activity.choiceBButton.setTextColor(activity.getResources().getColor(R.color.white));
                    activity.questions.get(activity.currentIndex).chooseState[1] = true;
                    break;
                case R.id.lt_choice_c:
                case R.id.btn_choice_c:
                    if (activity.skinId == 1) {
                        activity.choiceCLayout.setBackgroundResource(R.color.color_Night_View_selected);
                    } else {
                        activity.choiceCLayout.setBackgroundResource(R.color.blue_border);
                    }
                    activity.choiceCButton.setBackgroundResource(R.drawable.bg_circle_green);
                    activity.choiceCButton.setTextColor(activity.getResources().getColor(R.color.white));
                    activity.questions.get(activity.currentIndex).chooseState[2] = true;
                    break;
                case R.id.lt_choice_d:
                case R.id.btn_choice_d:
                    if (activity.skinId == 1) {
                        activity.choiceDLayout.setBackgroundResource(R.color.color_Night_View_selected);
                    } else {
                        activity.choiceDLayout.setBackgroundResource(R.color.blue_border);
                    }
                    activity.choiceDButton.setBackgroundResource(R.drawable.bg_circle_green);
                    activity.choiceDButton.setTextColor(activity.getResources().getColor(R.color.white));
                    activity.questions.get(activity.currentIndex).chooseState[3] = true;
                    break;
            }
        }
    }
}
