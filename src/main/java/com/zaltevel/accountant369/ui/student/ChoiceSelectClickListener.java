/*
 * Handles single-choice answers for the current question, options A to D, while the student is
 * working and not viewing the analysis. Each tap clears the question's whole chooseState and
 * resets all four rows and round buttons to the unselected look. It tells the answer card about
 * the click, then redraws only the tapped option as selected and sets its flag. The activity's
 * questions, currentIndex, skinMode and the eight choice views are shared with the other
 * listeners.
 */
package com.zaltevel.accountant369.ui.student;

import android.view.View;

import com.zaltevel.acc369.R;

/*****************************
 * 单选题点击响应事件
 */ 
class ChoiceSelectClickListener implements View.OnClickListener {
    final BookExercisesActivity activity;

    ChoiceSelectClickListener(BookExercisesActivity bookExercisesActivity) {
        this.activity = bookExercisesActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Taps are ignored unless isWork is true and showAnalysis is false, so reviewing an
        // analysis never changes chooseState or the views.
        if (this.activity.isWork && !this.activity.showAnalysis) {
            // Every entry of chooseState is cleared, not just the four shown, so at most one
            // option is true after the switch. For example, [true,false,false,false] followed by a
            // tap on C gives [false,false,true,false].
            for (int i = 0; i < this.activity.questions.get(this.activity.currentIndex).chooseState.length; i++) {
                this.activity.questions.get(this.activity.currentIndex).chooseState[i] = false;
            }
            // The answer card is told about every tap in this mode, including a tap on the option
            // that is already selected.
            this.activity.answersCard.clickChoice(this.activity.currentIndex);
            // All buttons and rows are first reset to the hollow green circle, green text and
            // transparent row, and then only the tapped one is redrawn below.
            this.activity.choiceButtonA.setBackgroundResource(R.drawable.bg_circle_hollow_green);
            this.activity.choiceButtonB.setBackgroundResource(R.drawable.bg_circle_hollow_green);
            this.activity.choiceButtonC.setBackgroundResource(R.drawable.bg_circle_hollow_green);
            this.activity.choiceButtonD.setBackgroundResource(R.drawable.bg_circle_hollow_green);
            this.activity.choiceButtonA.setTextColor(this.activity.getResources().getColor(R.color.text_color_green));
            this.activity.choiceButtonB.setTextColor(this.activity.getResources().getColor(R.color.text_color_green));
            this.activity.choiceButtonC.setTextColor(this.activity.getResources().getColor(R.color.text_color_green));
            this.activity.choiceButtonD.setTextColor(this.activity.getResources().getColor(R.color.text_color_green));
            this.activity.choiceLayoutA.setBackgroundResource(R.color.transparent);
            this.activity.choiceLayoutB.setBackgroundResource(R.color.transparent);
            this.activity.choiceLayoutC.setBackgroundResource(R.color.transparent);
            this.activity.choiceLayoutD.setBackgroundResource(R.color.transparent);
            // The row layout and its round button share a case, so tapping either one selects the
            // same option. An id that matches no case leaves every option cleared.
            switch (v.getId()) {
                case R.id.lt_choice_a:
                case R.id.btn_choice_a:
                    this.activity.choiceButtonA.setBackgroundResource(R.drawable.bg_circle_green);
                    this.activity.choiceButtonA.setTextColor(this.activity.getResources().getColor(R.color.white));
                    // A skinMode of 1 gives the row color_Night_View_selected, and any other value
                    // gives blue_border. Cases B, C and D repeat this rule.
                    if (this.activity.skinMode == 1) {
                        this.activity.choiceLayoutA.setBackgroundResource(R.color.color_Night_View_selected);
                    } else {
                        this.activity.choiceLayoutA.setBackgroundResource(R.color.blue_border);
                    }
                    // chooseState indexes 0 to 3 map to A to D. Tapping the selected option again
                    // keeps it selected, because it is cleared and then set again.
                    this.activity.questions.get(this.activity.currentIndex).chooseState[0] = true;
                    return;
                case R.id.lt_choice_b:
                case R.id.btn_choice_b:
                    if (this.activity.skinMode == 1) {
                        this.activity.choiceLayoutB.setBackgroundResource(R.color.color_Night_View_selected);
                    } else {
                        this.activity.choiceLayoutB.setBackgroundResource(R.color.blue_border);
                    }
                    this.activity.choiceButtonB.setBackgroundResource(R.drawable.bg_circle_green);
                    this.activity.choiceButtonB.setTextColor(this.activity.getResources().getColor(R.color.white));
                    this.activity.questions.get(this.activity.currentIndex).chooseState[1] = true;
                    return;
                case R.id.lt_choice_c:
                case R.id.btn_choice_c:
                    if (this.activity.skinMode == 1) {
                        this.activity.choiceLayoutC.setBackgroundResource(R.color.color_Night_View_selected);
                    } else {
                        this.activity.choiceLayoutC.setBackgroundResource(R.color.blue_border);
                    }
                    this.activity.choiceButtonC.setBackgroundResource(R.drawable.bg_circle_green);
                    this.activity.choiceButtonC.setTextColor(this.activity.getResources().getColor(R.color.white));
                    this.activity.questions.get(this.activity.currentIndex).chooseState[2] = true;
                    return;
                case R.id.lt_choice_d:
                case R.id.btn_choice_d:
                    if (this.activity.skinMode == 1) {
                        this.activity.choiceLayoutD.setBackgroundResource(R.color.color_Night_View_selected);
                    } else {
                        this.activity.choiceLayoutD.setBackgroundResource(R.color.blue_border);
                    }
                    this.activity.choiceButtonD.setBackgroundResource(R.drawable.bg_circle_green);
                    this.activity.choiceButtonD.setTextColor(this.activity.getResources().getColor(R.color.white));
                    this.activity.questions.get(this.activity.currentIndex).chooseState[3] = true;
                    return;
                default:
                    return;
            }
        }
    }
}
