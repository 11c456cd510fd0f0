/*
 * Closes the paper popup when the back key goes down, and resets the more icon on every key event
 * it sees.
 */
package com.zaltevel.accountant369.ui.menu;

import android.view.KeyEvent;
import android.view.View;

class PaperKeyListener implements View.OnKeyListener
{
	final PaperPopup owner;

	PaperKeyListener(PaperPopup owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		System.out.println("onKey");
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
		{
			owner.popupWindow.dismiss();
		}

		owner.resetMoreIcon();
		// Returning false leaves the event unconsumed, so other handlers still receive it.
		return false;
	}
}
