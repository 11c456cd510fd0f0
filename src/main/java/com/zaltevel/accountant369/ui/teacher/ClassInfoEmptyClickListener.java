/*
 * Holds a ClassInfoActivity reference and takes a click without any action, so nothing on screen
 * changes.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.view.View;

//----------------class info-------------------
class ClassInfoEmptyClickListener implements View.OnClickListener {
	final ClassInfoActivity activity;

	ClassInfoEmptyClickListener(ClassInfoActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View view) {
	}
}
