/*
 * Draws a bar chart. setData stores a copy of the values and a scale and requests a redraw. onDraw
 * draws a baseline, then one bar per value in equal slots, with the value written above each bar.
 */
package com.zaltevel.accountant369.framework.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zaltevel.acc369.R;

/**
 * 柱状图: one bar per value, its height value/max of the view, the value written above it.
 */
public class HistogramView extends View {

	private int[] values = new int[0];
	private int max;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HistogramView(Context context) {
		this(context, null);
	}

	public HistogramView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(int[] values, int max) {
		this.values = values == null ? new int[0] : values.clone();
		this.max = max;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int n = values.length;
		if (n == 0) {
			return;
		}
		// The scale is the larger of max and the largest value, so no bar grows past the drawing
		// room. With max 0 and all values 0, top stays 0 and every bar has zero height.
		int top = max;
		for (int v : values) {
			top = Math.max(top, v);
		}
		float textSize = getHeight() / 8f;
		float baseline = getHeight() - 1;
		// Leaves one and a half text heights above the tallest bar for its label.
		float room = baseline - textSize * 1.5f;
		float slot = getWidth() / (float) n;
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);

		paint.setColor(getResources().getColor(R.color.line_main));
		canvas.drawLine(0, baseline, getWidth(), baseline, paint);
		for (int i = 0; i < n; i++) {
			float height = top > 0 ? room * values[i] / top : 0;
			// Each bar takes the middle half of its slot, with a quarter-slot gap on either side.
			float left = slot * i + slot / 4f;
			float right = slot * (i + 1) - slot / 4f;
			paint.setColor(getResources().getColor(R.color.text_color_green));
			canvas.drawRect(left, baseline - height, right, baseline, paint);
			paint.setColor(getResources().getColor(R.color.text_color_main));
			canvas.drawText(String.valueOf(values[i]), (left + right) / 2f, baseline - height - textSize / 3f, paint);
		}
	}
}
