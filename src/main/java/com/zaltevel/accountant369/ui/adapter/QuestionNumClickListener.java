/*
 * Steps a question count down or up by one when its minus or plus button is pressed. The new value
 * goes into the row's field, where QuestionNumWatcher clamps it to the range 0 to the row's
 * maximum and stores it, and then the adapter redraws.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;

class QuestionNumClickListener implements View.OnClickListener {

	final QuestionNumAdapter owner;

	QuestionNumClickListener(QuestionNumAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Log.v("AdapterSetQuestionNum", "click listener...");
		String code = (String) v.getTag();

		// Empty tags, and question types that have no drawn field, are ignored.
		if (!DialogUtils.isEmpty(code) && owner.editTexts.containsKey(code)) {
			EditText editText = owner.editTexts.get(code);

			int num = 0;

			String strNum = editText.getText().toString().trim();

			// An empty field counts as 0, so pressing plus on an empty field gives 1.
			if (!DialogUtils.isEmpty(strNum))
				num = Integer.parseInt(strNum);

			switch (v.getId()) {
			case R.id.tv_minus:
				num--;
				break;
			case R.id.tv_plus:
				Log.v("AdapterSetQuestionNum", "tv_plus");
				num++;
				break;
			}

			editText.setText(Integer.toString(num));

			owner.notifyDataSetChanged();
		}
	}

}
