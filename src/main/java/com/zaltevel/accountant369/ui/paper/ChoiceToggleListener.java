/*
 * Handles taps on the four answer options of a multiple-answer question in PaperActivity, flipping
 * only the tapped option's flag in the current question's chooseState and restyling that option's
 * button and row. Other options keep their state, so any subset of A to D can be selected.
 * Selected options use filled box drawables and unselected ones hollow boxes, unlike the circles
 * used for single answers. Nothing happens unless the activity is in work mode and not showing
 * analysis.
 */
package com.zaltevel.accountant369.ui.paper;

import android.view.View;

import com.zaltevel.acc369.R;

class ChoiceToggleListener implements View.OnClickListener {

	/**
	 * Screen whose current question, option views and skin mode this listener reads and updates.
	 */
	final PaperActivity activity;

	ChoiceToggleListener(PaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Marks the question answered on every tap in work mode, including a tap that deselects
		// the last chosen option, so it stays marked even with no option selected.
		if (activity.isWork && !activity.showAnalysis) {
			activity.viewHelper.markAnswered(activity.currentIndex);
		}
		
		// 多选题：点击切换当前选项的选中状态
		if (activity.isWork && !activity.showAnalysis) {
			// Both the row and the button of an option share a case; A to D map to chooseState
			// indexes 0 to 3.
			switch (v.getId()) {
			case R.id.lt_choice_a:
			case R.id.btn_choice_a:
				// The stored flag, not the view styling, decides the direction: with chooseState
				// [true, false, false, false], tapping B gives [true, true, false, false] and
				// tapping A afterwards gives [false, true, false, false].
				if (activity.questions.get(activity.currentIndex).chooseState[0]) {
					// 当前点击选项处于选择状态，点击一次，切换为未选择状态，而其它选项不处理
					activity.choiceAButton.setBackgroundResource(R.drawable.bg_box_hollow_green);
					activity.choiceAButton.setTextColor(activity.getResources().getColor(R.color.text_color_green));
					activity.choiceALayout.setBackgroundResource(R.color.transparent);
					activity.questions.get(activity.currentIndex).chooseState[0] = false;
				} else {
					// 当前点击选项处未选择状态，点击一次，切换为选择状态，而其它选项不处理
					activity.choiceAButton.setBackgroundResource(R.drawable.bg_box_green);
					activity.choiceAButton.setTextColor(activity.getResources().getColor(R.color.white));
					// skinMode 1 picks the night selected row colour; every other value picks
					// blue_border.
					if(activity.skinMode==1){
						activity.choiceALayout.setBackgroundResource(R.color.color_Night_View_selected);
					}else{
						activity.choiceALayout.setBackgroundResource(R.color.blue_border);
					}
					// 记录当前选择的选项
					activity.questions.get(activity.currentIndex).chooseState[0] = true;
				}
				break;
			case R.id.lt_choice_b:
			case R.id.btn_choice_b:
				if (activity.questions.get(activity.currentIndex).chooseState[1]) {
					// 当前点击选项处于选择状态，点击一次，切换为未选择状态，而其它选项不处理
					activity.choiceBButton.setBackgroundResource(R.drawable.bg_box_hollow_green);
					activity.choiceBButton.setTextColor(activity.getResources().getColor(R.color.text_color_green));
					activity.choiceBLayout.setBackgroundResource(R.color.transparent);
					activity.questions.get(activity.currentIndex).chooseState[1] = false;
				} else {
					// 当前点击选项处未选择状态，点击一次，切换为选择状态，而其它选项不处理
					activity.choiceBButton.setBackgroundResource(R.drawable.bg_box_green);
					activity.choiceBButton.setTextColor(activity.getResources().getColor(R.color.white));
					if(activity.skinMode==1){
						activity.choiceBLayout.setBackgroundResource(R.color.color_Night_View_selected);
					}else{
						activity.choiceBLayout.setBackgroundResource(R.color.blue_border);
					}
					
					// 记录当前选择的选项
					activity.questions.get(activity.currentIndex).chooseState[1] = true;
				}
				break;
			case R.id.lt_choice_c:
			case R.id.btn_choice_c:
				if (activity.questions.get(activity.currentIndex).chooseState[2]) {
					// 当前点击选项处于选择状态，点击一次，切换为未选择状态，而其它选项不处理
					activity.choiceCButton.setBackgroundResource(R.drawable.bg_box_hollow_green);
					activity.choiceCButton.setTextColor(activity.getResources().getColor(R.color.text_color_green));
					activity.choiceCLayout.setBackgroundResource(R.color.transparent);
					activity.questions.get(activity.currentIndex).chooseState[2] = false;
				} else {
					// 当前点击选项处未选择状态，点击一次，切换为选择状态，而其它选项不处理
					activity.choiceCButton.setBackgroundResource(R.drawable.bg_box_green);
					activity.choiceCButton.setTextColor(activity.getResources().getColor(R.color.white));
					if(activity.skinMode==1){
						activity.choiceCLayout.setBackgroundResource(R.color.color_Night_View_selected);
					}else{
						activity.choiceCLayout.setBackgroundResource(R.color.blue_border);
					}
					
					// 记录当前选择的选项
					activity.questions.get(activity.currentIndex).chooseState[2] = true;
				}
				break;
			case R.id.lt_choice_d:
			case R.id.btn_choice_d:
				if (activity.questions.get(activity.currentIndex).chooseState[3]) {
					// 当前点击选项处于选择状态，点击一次，切换为未选择状态，而其它选项不处理
					activity.choiceDButton.setBackgroundResource(R.drawable.bg_box_hollow_green);
					activity.choiceDButton.setTextColor(activity.getResources().getColor(R.color.text_color_green));
					activity.choiceDLayout.setBackgroundResource(R.color.transparent);
					activity.questions.get(activity.currentIndex).chooseState[3] = false;
				} else {
					// 当前点击选项处未选择状态，点击一次，切换为选择状态，而其它选项不处理
					activity.choiceDButton.setBackgroundResource(R.drawable.bg_box_green);
					activity.choiceDButton.setTextColor(activity.getResources().getColor(R.color.white));
					if(activity.skinMode==1){
						activity.choiceDLayout.setBackgroundResource(R.color.color_Night_View_selected);
					}else{
						activity.choiceDLayout.setBackgroundResource(R.color.blue_border);
					}
					
					// 记录当前选择的选项
					activity.questions.get(activity.currentIndex).chooseState[3] = true;
				}
				break;
			// Taps from views with other ids change no state, though the question has already been
			// marked answered above.
			default:
				break;
			}
		}
	}

}
