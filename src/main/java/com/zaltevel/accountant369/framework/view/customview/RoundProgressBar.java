/*
 * setProgress clamps and stores its values and requests a redraw. onDraw fits a ring into the
 * smaller side of the view, draws the full grey circle, draws the green progress arc over it, and
 * centres the text.
 */
package com.zaltevel.accountant369.framework.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zaltevel.acc369.R;

/**
 * 圆形进度条: a grey ring with a green arc for the progress (0-100) and a text in the middle.
 */
public class RoundProgressBar extends View {

	private int progress;
	private String text = "";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** progress in percent (clamped to 0-100); text is drawn in the centre. */
	public void setProgress(int progress, String text) {
		this.progress = Math.max(0, Math.min(100, progress));
		this.text = text == null ? "" : text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 10f;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The stroke is a tenth of the side and is centred on the radius, so taking off half of it
		// keeps the ring inside the view. E.g. side 200 gives stroke 20 and radius 90, with the
		// outer edge at 100.
		float radius = size / 2f - stroke / 2f;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(getResources().getColor(R.color.line_main));
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(getResources().getColor(R.color.text_color_green));
		// The arc starts at -90 degrees (the top) and sweeps clockwise; 25 percent sweeps 90
		// degrees.
		canvas.drawArc(oval, -90, 360f * progress / 100f, false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(size / 5f);
		paint.setTextAlign(Paint.Align.CENTER);
		// Shifting the baseline by half of descent plus ascent centres the text vertically on cy.
		canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
	}
}
