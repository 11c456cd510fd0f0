/*
 * Reacts to the night switch by toggling the SkinManager mode. The reported switch state is only
 * logged, so the mode flips on every change whatever direction is reported.
 */
package com.zaltevel.accountant369.ui.menu;

import android.util.Log;

import com.zaltevel.accountant369.framework.view.customview.MySlipSwitch;
import com.zaltevel.accountant369.ui.skin.SkinManager;

class PaperSwitchListener implements MySlipSwitch.OnSwitchListener
{
	final PaperPopup owner;

	PaperSwitchListener(PaperPopup owner)
	{
		this.owner = owner;
	}

	@Override
	public void onSwitched(boolean isSwitchOn)
	{
		Log.v(PaperPopup.TAG, " onSwitched: isSwitchOn:" + isSwitchOn);
        SkinManager.getInstance(owner.activity).toggleMode();
	}
}
