/*
 * A click toggles switchOn, redraws and calls the listener. The view's size comes from the current
 * state's background image. onDraw stretches that background over the view and puts the thumb at
 * the left or right edge. All images are null until setSwitchImages is called, and null images are
 * skipped when drawing.
 */
package com.zaltevel.accountant369.framework.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two-state switch drawn from images: a background per state and a thumb that sits on the
 * right when on and on the left when off. A tap flips the state and tells the listener.
 */
public class MySlipSwitch extends View implements View.OnClickListener {

	public interface OnSwitchListener {
		void onSwitched(boolean isSwitchOn);
	}

	private Drawable onBackground;
	private Drawable offBackground;
	private Drawable onThumb;
	private Drawable offThumb;
	/**
	 * The switch starts in the off state.
	 */
	private boolean switchOn = false;
	private OnSwitchListener listener;

	public MySlipSwitch(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public MySlipSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	/** Images for: background when on, background when off, thumb when on, thumb when off. */
	public void setSwitchImages(int onBackgroundRes, int offBackgroundRes, int onThumbRes, int offThumbRes) {
		onBackground = getResources().getDrawable(onBackgroundRes);
		offBackground = getResources().getDrawable(offBackgroundRes);
		onThumb = getResources().getDrawable(onThumbRes);
		offThumb = getResources().getDrawable(offThumbRes);
		requestLayout();
		invalidate();
	}

	/**
	 * Unlike a tap, this does not call the listener.
	 */
	public void setSwitchState(boolean on) {
		switchOn = on;
		invalidate();
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switchOn = !switchOn;
		invalidate();
		if (listener != null) {
			listener.onSwitched(switchOn);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable bg = switchOn ? onBackground : offBackground;
		// Without a background, or when the image has no intrinsic size, the wanted size is 0, so
		// only an EXACTLY spec gives the switch any size.
		int w = bg != null && bg.getIntrinsicWidth() > 0 ? bg.getIntrinsicWidth() : 0;
		int h = bg != null && bg.getIntrinsicHeight() > 0 ? bg.getIntrinsicHeight() : 0;
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		Drawable bg = switchOn ? onBackground : offBackground;
		if (bg != null) {
			bg.setBounds(0, 0, w, h);
			bg.draw(canvas);
		}
		Drawable thumb = switchOn ? onThumb : offThumb;
		if (thumb != null) {
			// The thumb keeps its own width, capped at the view width; with no intrinsic width it
			// is drawn square at the view height. E.g. a 100x40 view with a 40-wide thumb,
			// switched on, puts the thumb at 60 to 100.
			int tw = thumb.getIntrinsicWidth() > 0 ? Math.min(thumb.getIntrinsicWidth(), w) : h;
			int left = switchOn ? w - tw : 0;
			thumb.setBounds(left, 0, left + tw, h);
			thumb.draw(canvas);
		}
	}
}
