/*
 * Cancel-button handler for a dialog opened from the answer card; a click only dismisses that
 * dialog.
 */
package com.zaltevel.accountant369.ui.paper;

import android.view.View;

import com.zaltevel.accountant369.framework.view.customview.ConfirmDialog;

class DismissClickListener2 implements View.OnClickListener {

	final  AnswerCardDialog2 owner;
	final ConfirmDialog dialog;
	
	DismissClickListener2(AnswerCardDialog2 owner, ConfirmDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
