package com.zaltevel.accountant369.ui.teacher.exercise;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 科目变化监听: a new subject name shows only the classes that have that subject.
 */
class SubjectNameWatcher implements TextWatcher {

	final InputExerciseInfoActivity activity;

	SubjectNameWatcher(InputExerciseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.filterClasses();
	}
}
