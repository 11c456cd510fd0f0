/*
 * Fills an emptied count field with 0 when it loses focus, so the field never stays blank; the
 * row's watcher then stores 0 for that question type.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.view.View;
import android.widget.EditText;

import com.zaltevel.accountant369.framework.accutils.DialogUtils;

class QuestionNumFocusListener implements View.OnFocusChangeListener {

	final QuestionNumAdapter owner;

	QuestionNumFocusListener(QuestionNumAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			if (DialogUtils.isEmpty(((EditText) v).getText().toString())) {
				((EditText) v).setText(Integer.toString(0));
			}
		}
	}

}
