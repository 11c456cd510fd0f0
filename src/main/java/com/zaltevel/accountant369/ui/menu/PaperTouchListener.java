/*
 * Closes the paper popup and restores the more icon when a finger lifts at any y that differs from
 * the top of the main layout.
 */
package com.zaltevel.accountant369.ui.menu;

import android.view.MotionEvent;
import android.view.View;

import com.zaltevel.acc369.R;

class PaperTouchListener implements View.OnTouchListener
{
	final PaperPopup owner;
	final View view;

	PaperTouchListener(PaperPopup owner, View view)
	{
		this.owner = owner;
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
    	int height = view.findViewById(R.id.ll_main_layout).getTop();
    	int y = (int) event.getY();

    	if (event.getAction() == MotionEvent.ACTION_UP)
    	{
    		if (y > height || y < height)
    		{
    			owner.popupWindow.dismiss();
    			owner.resetMoreIcon();
    		}
    	}

    	// Every touch is consumed, so the root view's own touch handling never runs.
    	return true;
    }
}
