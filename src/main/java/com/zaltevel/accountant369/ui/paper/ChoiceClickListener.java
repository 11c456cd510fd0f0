/*
 * Click handler for a multiple-answer question that toggles options A to D independently on the
 * activity's current question. It acts only while activity.isWork is set and
 * activity.isShowAnalysis is not, so taps in analysis or non-work mode change nothing. Each tap
 * reports the question to pageHelper.markAnswered, then flips one entry of the question's
 * chooseState array and restyles that option's button and row to match. The row layout and its
 * button share one case, so tapping either toggles the same option.
 */
package com.zaltevel.accountant369.ui.paper;

import android.view.View;

import com.zaltevel.acc369.R;

class ChoiceClickListener implements View.OnClickListener {
    /**
     * Owning activity; every field read or written here, from currentIndex to the choice views,
     * belongs to it, so this listener holds no state of its own.
     */
    final StudentPaperActivity activity;

    ChoiceClickListener(StudentPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if ((activity.isWork) && (!activity.isShowAnalysis)) {
            // markAnswered is called before the toggle and on every qualifying tap, including one
            // that clears the last selected option, so the page helper hears about the question
            // even when no option stays chosen.
            activity.pageHelper.markAnswered(activity.currentIndex);
        }


        if ((activity.isWork) && (!activity.isShowAnalysis)) {
            // chooseState index follows option order: A is 0, B is 1, C is 2, D is 3. Example:
            // with {true,false,false,false}, tapping B gives {true,true,false,false}; tapping A
            // again then gives {false,true,false,false}.
            switch (v.getId()) {
                case R.id.lt_choice_a:
                case R.id.btn_choice_a:
                    // The branch is chosen from the stored flag, not from the view's look; a newly
                    // selected option gets the filled green box and white text.
                    if (!activity.questions.get(activity.currentIndex).chooseState[0]) {
                        activity.choiceAButton.setBackgroundResource(R.drawable.bg_box_green);
                        activity.choiceAButton.setTextColor(activity.getResources().getColor(R.color.white));
                        // skinId 1 picks the night-mode highlight for the row; any other value
                        // uses the day border colour.
                        if (activity.skinId == 1) {
                            activity.choiceALayout.setBackgroundResource(R.color.color_Night_View_selected);
                        } else {
                            activity.choiceALayout.setBackgroundResource(R.color.blue_border);
                        }

                        activity.questions.get(activity.currentIndex).chooseState[0] = true;
                    } else {
                        // Clearing restores the hollow box, green text and a transparent row, with
                        // no skin check, so the unselected look is the same for both skins.
                        activity.choiceAButton.setBackgroundResource(R.drawable.bg_box_hollow_green);
                        activity.choiceAButton.setTextColor(activity.getResources().getColor(R.color.text_color_green));
                        activity.choiceALayout.setBackgroundResource(R.color.transparent);
                        activity.questions.get(activity.currentIndex).chooseState[0] = false;
                    }
                    break;

                case R.id.lt_choice_b:
                case R.id.btn_choice_b:
                    if (!activity.questions.get(activity.currentIndex).chooseState[1]) {
                        activity.choiceBButton.setBackgroundResource(R.drawable.bg_box_green);
                        activity.choiceBButton.setTextColor(activity.getResources().getColor(R.color.white));
                        if (activity.skinId == 1) {
                            activity.choiceBLayout.setBackgroundResource(R.color.color_Night_View_selected);
                        } else {
                            activity.choiceBLayout.setBackgroundResource(R.color.blue_border);
                        }
                        activity.questions.get(activity.currentIndex).chooseState[1] = true;
                    } else {
                        activity.choiceBButton.setBackgroundResource(R.drawable.bg_box_hollow_green);
                        activity.choiceBButton.setTextColor(activity.getResources().getColor(R.color.text_color_green));
                        activity.choiceBLayout.setBackgroundResource(R.color.transparent);
                        activity.questions.get(activity.currentIndex).chooseState[1] = false;
                    }
                    break;

                case R.id.lt_choice_c:
                case R.id.btn_choice_c:
                    if (!activity.questions.get(activity.currentIndex).chooseState[2]) {
                        activity.choiceCButton.setBackgroundResource(R.drawable.bg_box_green);
                        activity.choiceCButton.setTextColor(activity.getResources().getColor(R.color.white));
                        if (activity.skinId == 1) {
                            activity.choiceCLayout.setBackgroundResource(R.color.color_Night_View_selected);
                        } else {
                            activity.choiceCLayout.setBackgroundResource(R.color.blue_border);
                        }
                        activity.questions.get(activity.currentIndex).chooseState[2] = true;
                    } else {
                        activity.choiceCButton.setBackgroundResource(R.drawable.bg_box_hollow_green);
                        activity.choiceCButton.setTextColor(activity.getResources().getColor(R.color.text_color_green));
                        activity.choiceCLayout.setBackgroundResource(R.color.transparent);
                        activity.questions.get(activity.currentIndex).chooseState[2] = false;
                    }
                    break;

                case R.id.lt_choice_d:
                case R.id.btn_choice_d:
                    if (!activity.questions.get(activity.currentIndex).chooseState[3]) {
                        activity.choiceDButton.setBackgroundResource(R.drawable.bg_box_green);
                        activity.choiceDButton.setTextColor(activity.getResources().getColor(R.color.white));
                        if (activity.skinId == 1) {
                            activity.choiceDLayout.setBackgroundResource(R.color.color_Night_View_selected);
                        } else {
                            activity.choiceDLayout.setBackgroundResource(R.color.blue_border);
                        }
                        activity.questions.get(activity.currentIndex).chooseState[3] = true;
                    } else {
                        activity.choiceDButton.setBackgroundResource(R.drawable.bg_box_hollow_green);
                        activity.choiceDButton.setTextColor(activity.getResources().getColor(R.color.text_color_green));
                        activity.choiceDLayout.setBackgroundResource(R.color.transparent);
                        activity.questions.get(activity.currentIndex).chooseState[3] = false;
                    }
                    break;
            }
        }
    }
}
