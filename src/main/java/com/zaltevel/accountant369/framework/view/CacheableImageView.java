package com.zaltevel.accountant369.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose loaded bitmaps are kept in app.net.BitmapCache by ViewDrawableLoader, so the same url
 * shows again without reloading.
 */
public class CacheableImageView extends ImageView implements IRecycledImageView {

	public CacheableImageView(Context context) {
		super(context);
	}

	public CacheableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CacheableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
