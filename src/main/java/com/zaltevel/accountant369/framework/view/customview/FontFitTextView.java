package com.zaltevel.accountant369.framework.view.customview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text size until the text fits on one line of its width, down to half
 * of the size set with setTextSize (the largest size used); longer texts wrap at that size.
 */
public class FontFitTextView extends TextView {

	private float maxTextSize;

	public FontFitTextView(Context context) {
		super(context);
		maxTextSize = getTextSize();
	}

	public FontFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
	}

	public void setTextSize(int size) {
		super.setTextSize(size);
		maxTextSize = getTextSize();
		refitText(getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			refitText(w);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		refitText(getWidth());
	}

	private void refitText(int width) {
		int available = width - getPaddingLeft() - getPaddingRight();
		if (available <= 0 || maxTextSize <= 0) {
			return;
		}
		String text = getText().toString();
		Paint paint = new Paint(getPaint());
		float size = maxTextSize;
		paint.setTextSize(size);
		float minSize = Math.max(1, maxTextSize / 2);
		while (size > minSize && paint.measureText(text) > available) {
			size -= 1;
			paint.setTextSize(size);
		}
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
