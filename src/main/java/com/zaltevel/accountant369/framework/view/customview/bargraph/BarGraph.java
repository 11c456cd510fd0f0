/*
 * setBars, setUnit and appendUnit store their input and request a redraw. onDraw splits the padded
 * width into one slot per bar and scales each height against the largest value. setBars keeps the
 * list it is given rather than a copy, so later changes to that list show on the next draw.
 */
package com.zaltevel.accountant369.framework.view.customview.bargraph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * 柱状图: 每根柱子按数值占比画出高度, 柱顶写数值 (可带单位), 柱下写名称。
 */
public class BarGraph extends View {

	private ArrayList<Bar> mBars = new ArrayList<Bar>();
	private String mUnit = "";
	private boolean mAppendUnit = false;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BarGraph(Context context) {
		super(context);
	}

	public BarGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BarGraph(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setBars(ArrayList<Bar> bars) {
		mBars = bars == null ? new ArrayList<Bar>() : bars;
		invalidate();
	}

	/** 数值的单位, 如 "人" */
	public void setUnit(String unit) {
		mUnit = unit == null ? "" : unit;
		invalidate();
	}

	/** 柱顶数值后是否加单位 */
	public void appendUnit(boolean append) {
		mAppendUnit = append;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = mBars.size();
		if (count == 0) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		float textSize = 12 * density;
		mPaint.setTextSize(textSize);
		mPaint.setTextAlign(Paint.Align.CENTER);

		float left = getPaddingLeft();
		// One and a half text heights are kept free above the bars for value labels and below them
		// for names.
		float top = getPaddingTop() + textSize * 1.5f;
		float bottom = getHeight() - getPaddingBottom() - textSize * 1.5f;
		float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
		float barWidth = slot * 0.6f;

		// max starts at 0, so when no value is positive every bar has zero height.
		int max = 0;
		for (Bar bar : mBars) {
			max = Math.max(max, bar.getValue());
		}

		mPaint.setColor(Color.GRAY);
		canvas.drawLine(left, bottom, getWidth() - getPaddingRight(), bottom, mPaint);

		for (int i = 0; i < count; i++) {
			Bar bar = mBars.get(i);
			float cx = left + slot * i + slot / 2;
			// E.g. with 200 px of room and values 50 and 100, the heights are 100 and 200.
			float height = max > 0 ? (bottom - top) * bar.getValue() / max : 0;
			mPaint.setColor(bar.getColor());
			canvas.drawRect(cx - barWidth / 2, bottom - height, cx + barWidth / 2, bottom, mPaint);
			// Values of zero or less get no label.
			if (bar.getValue() > 0) {
				String label = String.valueOf(bar.getValue()) + (mAppendUnit ? mUnit : "");
				canvas.drawText(label, cx, bottom - height - textSize / 2, mPaint);
			}
			if (bar.getName() != null) {
				// The name is drawn in dark gray. The next bar sets its own color before its
				// rectangle, so this gray does not carry over to it.
				mPaint.setColor(Color.DKGRAY);
				canvas.drawText(bar.getName(), cx, bottom + textSize * 1.2f, mPaint);
			}
		}
	}
}
