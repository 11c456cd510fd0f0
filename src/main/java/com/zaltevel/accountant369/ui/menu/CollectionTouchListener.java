/*
 * Dismisses the owner's collection popup when a finger is released, and restores the more button
 * icon.
 */
package com.zaltevel.accountant369.ui.menu;

import android.view.MotionEvent;
import android.view.View;

import com.zaltevel.acc369.R;

class CollectionTouchListener implements View.OnTouchListener
{
	final CollectionPopup owner;
	final View view;

	CollectionTouchListener(CollectionPopup owner, View view)
	{
		this.owner = owner;
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
    	// Top edge of the popup content, compared with the touch y.
    	int height = view.getTop();
    	int y      = (int) event.getY();

    	if (event.getAction() == MotionEvent.ACTION_UP)
    	{
    		// True for any release whose y is not exactly that top edge.
    		if (y > height || y < height)
    		{
            	owner.popupWindow.dismiss();
            	owner.moreButton.setImageResource(R.drawable.icon_more);
    		}
    	}

    	// Returning true consumes each event, so the root view's own touch handling never runs.
    	return true;
    }
}
