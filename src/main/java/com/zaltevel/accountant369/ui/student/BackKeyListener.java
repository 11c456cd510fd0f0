/*
 * Closes the dialog and finishes the exercises activity when Back is pressed, so Back leaves the
 * whole screen rather than only the dialog.
 */
package com.zaltevel.accountant369.ui.student;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

    final BookExercisesActivity activity;

	BackKeyListener(BookExercisesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface paramDialogInterface, int paramInt,
			KeyEvent paramKeyEvent) {
		if (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			paramDialogInterface.dismiss();
			activity.finish();
		}
		// Every key is reported as consumed, whether it is Back or not.
		return true;
	}
}
