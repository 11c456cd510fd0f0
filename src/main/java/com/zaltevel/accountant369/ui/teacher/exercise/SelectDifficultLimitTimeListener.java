/*
 * Shows the limit-time input area when the limit switch is turned on and hides it when it is
 * turned off.
 */
package com.zaltevel.accountant369.ui.teacher.exercise;

import android.view.View;
import android.widget.CompoundButton;

/**
 * 限时开关改变监听
 */
class SelectDifficultLimitTimeListener implements CompoundButton.OnCheckedChangeListener{

	final SelectDifficultActivity activity;
	
	SelectDifficultLimitTimeListener(SelectDifficultActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			activity.limitTimeLayout.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE hides the layout but keeps its space, so the rest of the screen does not
			// shift when the switch toggles.
			activity.limitTimeLayout.setVisibility(View.INVISIBLE);
		}
	}
}
