/*
 * Checks the class name typed into InputClassNameActivity and, when it is not empty, opens
 * ClassSelectSubjectActivity with that name under the "className" extra, sliding in from the
 * right.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.StringUtils;

/**
 * 选择科目
 * 
 */
class ClassNameNextClickListener implements View.OnClickListener {
	final InputClassNameActivity activity;
	
	ClassNameNextClickListener(InputClassNameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String className = activity.classNameInput.getText().toString();
		// An empty name only shows a toast and stays on this screen; the text is passed on exactly
		// as typed, with no trimming here.
		if (StringUtils.isEmpty(className)) {
			//请输入班级名称
			Toast.makeText(activity, R.string.please_input_class_name,
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(activity, ClassSelectSubjectActivity.class);
			intent.putExtra("className", className);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
		}
	}
}
