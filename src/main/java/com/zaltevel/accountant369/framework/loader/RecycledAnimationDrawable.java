/*
 * Animation whose frame bitmaps can be freed. Once recycle has freed any frame, draw does nothing,
 * so freed bitmaps are never drawn.
 */
package com.zaltevel.accountant369.framework.loader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class RecycledAnimationDrawable extends AnimationDrawable {
	/**
	 * Set once recycle frees at least one bitmap, and never cleared.
	 */
	boolean mRecycled = false;

	public void draw(Canvas canvas) {
		if (!mRecycled)
			super.draw(canvas);
	}

	public void recycle() {
		// Stops the animation first, so that no frame change happens while bitmaps are being
		// freed.
		stop();
		int numFrames = getNumberOfFrames();
		for (int index = 0; index < numFrames; index++) {
			Drawable drawable = getFrame(index);
			// Null and non-bitmap frames are skipped. If no frame holds a live bitmap, mRecycled
			// stays false and drawing continues.
			if (drawable == null || !(drawable instanceof BitmapDrawable)) {
				continue;
			}
			
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
				mRecycled = true;
			}
		}
	}
}
