/*
 * Loads an image into a view, either as its content or as its background. FlingDrawableLoader
 * calls the first two methods when it drains its deferred queue.
 */
package com.zaltevel.accountant369.framework.loader;

import android.view.View;

public interface IViewDrawableLoader {
	public abstract void startImageLoader(View view, String url, boolean needCache);

	public abstract void startBackgroundImageLoader(View view, String url, boolean needCache);
	
	public abstract void stopFlingView(View view, boolean background, String url);
}
