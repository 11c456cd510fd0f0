/*
 * Handles multi-choice answers for the current question, options A to D. Each tap flips one option
 * between selected and unselected and leaves the others alone. It uses box-shaped drawables rather
 * than the circles of the single-choice listener. As with single choice, nothing happens unless
 * the activity is in work mode and not showing the analysis. The activity's questions,
 * currentIndex, skinMode and choice views are the shared state.
 */
package com.zaltevel.accountant369.ui.student;

import android.view.View;

import com.zaltevel.acc369.R;

/*****************************
 * 多选题点击响应事件（可切换选择和取消选择）
 */
class ChoiceToggleClickListener implements View.OnClickListener {
    final BookExercisesActivity activity;

    ChoiceToggleClickListener(BookExercisesActivity bookExercisesActivity) {
        this.activity = bookExercisesActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The answer card hears about every click in this mode before the id is checked. So an
        // unknown id, or a deselection that leaves nothing chosen, still reaches clickChoice.
        if (this.activity.isWork && !this.activity.showAnalysis) {
            this.activity.answersCard.clickChoice(this.activity.currentIndex);
        }
        // This is the same test as the one above, and both read the same fields with nothing in
        // between, so the two always agree.
        if (this.activity.isWork && !this.activity.showAnalysis) {
            // The row layout and box button ids share each case. Each case flips a single
            // chooseState entry, so any combination of options can end up chosen, including none.
            switch (v.getId()) {
                case R.id.lt_choice_a:
                case R.id.btn_choice_a:
                    // A flag that is already set means deselect: the button returns to the hollow
                    // box with green text and the row turns transparent. For example,
                    // [true,false,true,false] followed by a tap on A becomes
                    // [false,false,true,false].
                    if (this.activity.questions.get(this.activity.currentIndex).chooseState[0]) {
                        this.activity.choiceButtonA.setBackgroundResource(R.drawable.bg_box_hollow_green);
                        this.activity.choiceButtonA.setTextColor(this.activity.getResources().getColor(R.color.text_color_green));
                        this.activity.choiceLayoutA.setBackgroundResource(R.color.transparent);
                        this.activity.questions.get(this.activity.currentIndex).chooseState[0] = false;
                        return;
                    }
                    // Otherwise the option is selected: filled green box, white text and a
                    // highlighted row.
                    this.activity.choiceButtonA.setBackgroundResource(R.drawable.bg_box_green);
                    this.activity.choiceButtonA.setTextColor(this.activity.getResources().getColor(R.color.white));
                    // A skinMode of 1 gives color_Night_View_selected, and any other value gives
                    // blue_border, the same rule as single choice.
                    if (this.activity.skinMode == 1) {
                        this.activity.choiceLayoutA.setBackgroundResource(R.color.color_Night_View_selected);
                    } else {
                        this.activity.choiceLayoutA.setBackgroundResource(R.color.blue_border);
                    }
                    // chooseState is the only answer record kept here; the views are just redrawn
                    // to match it.
                    this.activity.questions.get(this.activity.currentIndex).chooseState[0] = true;
                    return;
                case R.id.lt_choice_b:
                case R.id.btn_choice_b:
                    // Cases B, C and D repeat the logic of A with indexes 1, 2 and 3.
                    if (this.activity.questions.get(this.activity.currentIndex).chooseState[1]) {
                        this.activity.choiceButtonB.setBackgroundResource(R.drawable.bg_box_hollow_green);
                        this.activity.choiceButtonB.setTextColor(this.activity.getResources().getColor(R.color.text_color_green));
                        this.activity.choiceLayoutB.setBackgroundResource(R.color.transparent);
                        this.activity.questions.get(this.activity.currentIndex).chooseState[1] = false;
                        return;
                    }
                    this.activity.choiceButtonB.setBackgroundResource(R.drawable.bg_box_green);
                    this.activity.choiceButtonB.setTextColor(this.activity.getResources().getColor(R.color.white));
                    if (this.activity.skinMode == 1) {
                        this.activity.choiceLayoutB.setBackgroundResource(R.color.color_Night_View_selected);
                    } else {
                        this.activity.choiceLayoutB.setBackgroundResource(R.color.blue_border);
                    }
                    this.activity.questions.get(this.activity.currentIndex).chooseState[1] = true;
                    return;
                case R.id.lt_choice_c:
                case R.id.btn_choice_c:
                    if (this.activity.questions.get(this.activity.currentIndex).chooseState[2]) {
                        this.activity.choiceButtonC.setBackgroundResource(R.drawable.bg_box_hollow_green);
                        this.activity.choiceButtonC.setTextColor(this.activity.getResources().getColor(R.color.text_color_green));
                        this.activity.choiceLayoutC.setBackgroundResource(R.color.transparent);
                        this.activity.questions.get(this.activity.currentIndex).chooseState[2] = false;
                        return;
                    }
                    this.activity.choiceButtonC.setBackgroundResource(R.drawable.bg_box_green);
                    this.activity.choiceButtonC.setTextColor(this.activity.getResources().getColor(R.color.white));
                    if (this.activity.skinMode == 1) {
                        this.activity.choiceLayoutC.setBackgroundResource(R.color.color_Night_View_selected);
                    } else {
                        this.activity.choiceLayoutC.setBackgroundResource(R.color.blue_border);
                    }
                    this.activity.questions.get(this.activity.currentIndex).chooseState[2] = true;
                    return;
                case R.id.lt_choice_d:
                case R.id.btn_choice_d:
                    if (this.activity.questions.get(this.activity.currentIndex).chooseState[3]) {
                        this.activity.choiceButtonD.setBackgroundResource(R.drawable.bg_box_hollow_green);
                        this.activity.choiceButtonD.setTextColor(this.activity.getResources().getColor(R.color.text_color_green));
                        this.activity.choiceLayoutD.setBackgroundResource(R.color.transparent);
                        this.activity.questions.get(this.activity.currentIndex).chooseState[3] = false;
                        return;
                    }
                    this.activity.choiceButtonD.setBackgroundResource(R.drawable.bg_box_green);
                    this.activity.choiceButtonD.setTextColor(this.activity.getResources().getColor(R.color.white));
                    if (this.activity.skinMode == 1) {
                        this.activity.choiceLayoutD.setBackgroundResource(R.color.color_Night_View_selected);
                    } else {
                        this.activity.choiceLayoutD.setBackgroundResource(R.color.blue_border);
                    }
                    this.activity.questions.get(this.activity.currentIndex).chooseState[3] = true;
                    return;
                default:
                    return;
            }
        }
    }
}
