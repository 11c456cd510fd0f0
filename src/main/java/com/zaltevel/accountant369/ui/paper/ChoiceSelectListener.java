/*
 * Handles taps on the four answer options of a single-answer question in PaperActivity, writing
 * the pick into the current question's chooseState and restyling the option views to match. Each
 * tap first clears every stored choice and resets all four buttons and rows to the unselected
 * look, then marks only the tapped option, so at most one option ends up selected. Taps are
 * ignored unless the activity is in work mode and not showing analysis.
 */
package com.zaltevel.accountant369.ui.paper;

import android.view.View;

import com.zaltevel.acc369.R;

class ChoiceSelectListener implements View.OnClickListener {

	/**
	 * Shared screen whose question list, current index, option views and flags this listener reads
	 * and writes.
	 */
	final PaperActivity activity;

	ChoiceSelectListener(PaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Outside work mode, or while analysis is shown, the tap changes neither state nor views.
		if (activity.isWork && !activity.showAnalysis) {
			// 单选存题时，先把考题全部设置为未选中
			for (int i = 0; i < activity.questions.get(activity.currentIndex).chooseState.length; i++) {
				activity.questions.get(activity.currentIndex).chooseState[i] = false;
			}

			// The question is marked answered before the switch, so a tap on a view whose id
			// matches none of the cases still marks it, with every choice left cleared.
			activity.viewHelper.markAnswered(activity.currentIndex);

			// Restyle all four options as unselected first; skipping this would leave the
			// previously picked option highlighted next to the new one.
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

			// Row and button ids share a case, so tapping either selects the same option; A to D
			// map to chooseState indexes 0 to 3, e.g. tapping the C row sets index 2.
			switch (v.getId()) {
			case R.id.lt_choice_a:
			case R.id.btn_choice_a:
				activity.choiceAButton.setBackgroundResource(R.drawable.bg_circle_green);
				activity.choiceAButton.setTextColor(activity.getResources().getColor(R.color.white));
				// skinMode 1 uses the night selected colour for the row; any other value uses
				// blue_border.
				if(activity.skinMode==1){
					activity.choiceALayout.setBackgroundResource(R.color.color_Night_View_selected);
				}else{
					activity.choiceALayout.setBackgroundResource(R.color.blue_border);
				}
				
				activity.questions.get(activity.currentIndex).chooseState[0] = true;
				break;
			case R.id.lt_choice_b:
			case R.id.btn_choice_b:
				if(activity.skinMode==1){
					activity.choiceBLayout.setBackgroundResource(R.color.color_Night_View_selected);
				}else{
					activity.choiceBLayout.setBackgroundResource(R.color.blue_border);
				}
				activity.choiceBButton.setBackgroundResource(R.drawable.bg_circle_green);
				activity.choiceBButton.setTextColor(activity.getResources().getColor(R.color.white));
				activity.questions.get(activity.currentIndex).chooseState[1] = true;
				break;
			case R.id.lt_choice_c:
			case R.id.btn_choice_c:
				if(activity.skinMode==1){
					activity.choiceCLayout.setBackgroundResource(R.color.color_Night_View_selected);
				}else{
					activity.choiceCLayout.setBackgroundResource(R.color.blue_border);
				}
				
				activity.choiceCButton.setBackgroundResource(R.drawable.bg_circle_green);
				activity.choiceCButton.setTextColor(activity.getResources().getColor(R.color.white));
				activity.questions.get(activity.currentIndex).chooseState[2] = true;
				break;
			case R.id.lt_choice_d:
			case R.id.btn_choice_d:
				if(activity.skinMode==1){
					activity.choiceDLayout.setBackgroundResource(R.color.color_Night_View_selected);
				}else{
					activity.choiceDLayout.setBackgroundResource(R.color.blue_border);
				}
				
				activity.choiceDButton.setBackgroundResource(R.drawable.bg_circle_green);
				activity.choiceDButton.setTextColor(activity.getResources().getColor(R.color.white));
				activity.questions.get(activity.currentIndex).chooseState[3] = true;
				break;
			default:
				break;
			}
		}
	}

}
