/*
 * Checkbox listener that sets the class adapter's selectable flag to match the checkbox, then asks
 * the list to redraw so every row shows the new state.
 */
package com.zaltevel.accountant369.ui.teacher.exercise;

import android.widget.CompoundButton;

/**
 * 批量选择复选框事件 
 */
class InputExerciseCheckListener implements CompoundButton.OnCheckedChangeListener{

	final InputExerciseInfoActivity activity;
		
	InputExerciseCheckListener(InputExerciseInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		//true:全选 false:全部不选
		activity.classAdapter.setSelectable(isChecked);
		activity.classAdapter.notifyDataSetChanged();
	}
}
