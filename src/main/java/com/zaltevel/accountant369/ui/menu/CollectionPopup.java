/*
 * Builds a focusable popup from the collection layout, half the screen wide and full height. A
 * CollectionTouchListener closes it when the user lifts a finger on it.
 */
package com.zaltevel.accountant369.ui.menu;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.zaltevel.acc369.R;

public class CollectionPopup extends PopupWindow {
	public static final String TAG = "MenuPopupCollection";

	private Activity activity;
	/**
	 * The window that is actually shown and dismissed. It is package-visible so
	 * CollectionTouchListener can close it.
	 */
	PopupWindow popupWindow;
	ImageButton moreButton;

	public CollectionPopup(Activity activity, ImageButton moreButton) {
		this.activity = activity;
		this.moreButton = moreButton;
		createPopup();
	}

	@SuppressWarnings("deprecation")
	private void createPopup() {
		// Half of the display width, e.g. a 1080 px display gives a 540 px wide popup.
		int width = activity.getWindowManager().getDefaultDisplay().getWidth() / 2;
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		View view = activity.getLayoutInflater().inflate(R.layout.activity_collection_popwindows, null, false);
		popupWindow = new PopupWindow(view, width, height, true);

    	view.setOnTouchListener(new CollectionTouchListener(this, view));
	}

}
