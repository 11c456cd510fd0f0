/*
 * Keeps one question count field within the range 0 to the row's maximum and mirrors its value
 * into the adapter's questionCounts. beforeTextChanged records the old number, and
 * afterTextChanged compares it with the new one. Only a changed number is clamped and written
 * back, and that write makes the watcher run again until the text stops changing.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.model.BasicDataInfo.QuestionTypeInfo;

class QuestionNumWatcher implements TextWatcher {

	final QuestionNumAdapter owner;
	final QuestionTypeInfo questionInfo;
	final int maxCount;
	final int position;
	final EditText editText;
	/**
	 * The number in the field before the current edit; empty text counts as 0.
	 */
	int previousNum;

	QuestionNumWatcher(QuestionNumAdapter owner, QuestionTypeInfo questionInfo,
			int maxCount, int position, EditText editText) {
		this.owner = owner;
		this.questionInfo = questionInfo;
		this.maxCount = maxCount;
		this.position = position;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		if (DialogUtils.isEmpty(s.toString())) {
			previousNum = 0;
		} else {
			previousNum = Integer.parseInt(s.toString().trim());
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int temp;
		if (DialogUtils.isEmpty(s.toString())) {
			owner.questionCounts.put(questionInfo.questionType, 0);
		} else {

			temp = Integer.parseInt(s.toString().trim());

			// An unchanged number is stored as it is, and this is where the re-entrant call from
			// the setText below ends.
			if (previousNum == temp) {
				owner.questionCounts.put(questionInfo.questionType, temp);
			} else {
				// Example with maxCount 99: typing 150 over 15 clamps to 99. setText re-enters
				// with a previous value of 150 and temp 99 and clamps again to 99, and the third
				// pass sees 99 equal to 99 and stops.
				temp = temp < 0 ? 0 : temp;
				temp = temp > maxCount ? maxCount : temp;

				LogUtil.error("AdapterSetQuestionNum", "===position:" + position + " num:"
						+ previousNum + " temp:" + temp);

				editText.setText(Integer.toString(temp));

				owner.questionCounts.put(questionInfo.questionType, temp);

				// Moves the cursor after the last digit, so typing continues at the end.
				editText.setSelection(editText.length());
			}
		}
	}

}
