/*
 * Closes the dialog and finishes the owning PaperActivity when Back is pressed, and returns true
 * for every key so no key reaches the dialog's own handling.
 */
package com.zaltevel.accountant369.ui.paper;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener2 implements DialogInterface.OnKeyListener {
	final PaperActivity activity;

	BackKeyListener2(PaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			activity.finish();
		}
		return true;
	}
}
