/*
 * Confirm-button handler for a dialog opened from the answer card: one click closes the dialog and
 * then submits.
 */
package com.zaltevel.accountant369.ui.paper;

import android.view.View;

import com.zaltevel.accountant369.framework.view.customview.ConfirmDialog;

class ConfirmClickListener implements View.OnClickListener {

	final  AnswerCardDialog2 owner;
	final ConfirmDialog dialog;
	
	ConfirmClickListener(AnswerCardDialog2 owner, ConfirmDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		
		// A host that is not a PaperActivity is cast to StudentPaperActivity, so the host must be
		// one of these two types.
		if (owner.activity instanceof PaperActivity) {
			((PaperActivity) owner.activity).submitExam(true);
		} else {
			((StudentPaperActivity) owner.activity).submitAnswers(true);
		}
	}

}
