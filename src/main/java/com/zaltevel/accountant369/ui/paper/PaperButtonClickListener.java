/*
 * Routes clicks from the answer card's buttons by view id. Most branches dismiss the card's
 * dialog, and several cast the owner's activity to StudentPaperActivity to reload, submit or open
 * its menu.
 */
package com.zaltevel.accountant369.ui.paper;

import android.util.Log;
import android.view.View;

import com.zaltevel.acc369.R;

class PaperButtonClickListener implements View.OnClickListener {
	
	final  AnswerCardDialog2 owner;
	
	PaperButtonClickListener(AnswerCardDialog2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			owner.dialog.dismiss();
			break;
		case R.id.btn_right:
			// The right button leaves analysis mode, enters work mode and reloads data for the
			// owner's paper type.
			owner.dialog.dismiss();
    		
    		((StudentPaperActivity) owner.activity).isShowAnalysis = false;
    		((StudentPaperActivity) owner.activity).isWork = true;
    		((StudentPaperActivity) owner.activity).loadNetData(owner.paperType);
			break;
		case R.id.btn_answers_submit:
			// In job mode the submit button only closes the card.
			if (owner.isJobMode) {
				owner.dialog.dismiss();
				break;
			}
			
			// Submits at once when every question is answered; otherwise it asks for confirmation
			// first.
			if (owner.allAnswered()) {
				((StudentPaperActivity) owner.activity).submitAnswers(true);
			} else {
				owner.showHandinConfirm();
			}
			break;
		case R.id.btn_hw_more:
			owner.dialog.dismiss();
			((StudentPaperActivity) owner.activity).showPopwin(((StudentPaperActivity) owner.activity).moreButton);
			break;
		case R.id.btn_hw_back:
			Log.v("json===", "back==================");
			
			owner.dialog.dismiss();
			break;
		case R.id.btn_answer_label:
			owner.dialog.dismiss();
			// Each label carries its page index as a string tag. For example, a tag of "3" parses
			// to 3 and moves the pager to item 3.
			String tag = v.getTag(R.id.btn_answer_label).toString().trim();
			int itemPos = Integer.parseInt(tag);
			owner.viewPager.setCurrentItem(itemPos);
			break;
		case R.id.top_bar_close:
			owner.dialog.dismiss();
			break;
		case R.id.menu_top_left:
			owner.dialog.dismiss();
			break;
		}
	}

}
