/*
 * Click listener for the subject row and the two time fields of the input-exercise screen. It
 * opens a subject picker or a date-time picker for the tapped view.
 */
package com.zaltevel.accountant369.ui.teacher.exercise;

import android.view.View;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.common.DateTimePickerDialog;

import dialog.SelectSubjectDialog;

/**
 * 输入练习点击字段事件 
 */
class InputExerciseFieldClickListener implements View.OnClickListener{

	final InputExerciseInfoActivity activity;
	
	InputExerciseFieldClickListener(InputExerciseInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_subject://学科
			// The subject dialog is handed the subject label and the activity's list of subject
			// names.
			new SelectSubjectDialog().show(activity, activity.subjectNameText, activity.subjectNames);
			break;
		case R.id.et_publish_time://发布时间
			// Each picker is handed the edit field it belongs to and a title resource; clicks on
			// any other view are ignored.
			new DateTimePickerDialog(activity, "").show(activity.publishTimeEdit, R.string.select_publish_time);
			break;
		case R.id.et_end_time://结束时间
			new DateTimePickerDialog(activity, "").show(activity.endTimeEdit, R.string.select_end_time);
			break;
		default:
			break;
		}
	}
	
}
