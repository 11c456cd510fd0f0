/*
 * Media controller that adds a full-screen flag to the library controller. The activity sets the
 * flag on each scale change and reads it when handling back and stop, and the override of a(int)
 * uses it to hide the title bar outside full screen.
 */
package com.zaltevel.accountant369.ui.paper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltevel.acc369.R;

public class UniversalMediaController extends com.universalvideoview.UniversalMediaController {

	/**
	 * Starts false, and only setIsFullScreen changes it.
	 */
	private boolean fullScreen = false;
	
    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UniversalMediaController(Context context) {
        super(context);
    }

    @Override
	public void a(int timeout) {
		super.a(timeout);
		LinearLayout titlePart = (LinearLayout) findViewById(R.id.title_part);
		// the title bar is only shown in full screen
		if (!fullScreen) {
			titlePart.setVisibility(View.GONE);
		}
	}

	public void setIsFullScreen(boolean isFullScreen) {
    	fullScreen = isFullScreen;
    }
    
    public boolean getIsFullScreen(){
    	return fullScreen;
    }
}
