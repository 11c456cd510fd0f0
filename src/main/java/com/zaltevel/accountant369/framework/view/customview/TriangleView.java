/*
 * View that fills an isosceles triangle with its apex at the top centre and its base along the
 * bottom edge, in the colour read from the TriangleView styleable.
 */
package com.zaltevel.accountant369.framework.view.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.zaltevel.acc369.R;

public class TriangleView extends View {

	private int color;

	public TriangleView(Context context) {
		this(context, null);
	}

	public TriangleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TriangleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.TriangleView, defStyle, 0);
		int n = typedArray.getIndexCount();
		for (int i = 0; i < n; i++) {
			int index = typedArray.getIndex(i);
			switch (index) {
			// Index 0 is the first attribute of R.styleable.TriangleView; if it is absent the
			// colour stays 0, which draws fully transparent.
			case 0: // 颜色属性
				this.color = typedArray.getColor(i, 0);
				break;
			default:
				break;
			}
		}
		typedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		Path path = new Path();
		// Integer division places the apex: a 101 by 60 view gives points (50,0), (0,60) and
		// (101,60).
		path.moveTo(width / 2, 0);
		path.lineTo(0, height);
		path.lineTo(width, height);
		canvas.drawPath(path, paint);
	}
}
