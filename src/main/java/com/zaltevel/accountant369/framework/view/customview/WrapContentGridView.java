/*
 * GridView that, when its layout height is wrap_content, measures tall enough to show every row
 * rather than a shorter area that scrolls.
 */
package com.zaltevel.accountant369.framework.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class WrapContentGridView extends GridView {
	public WrapContentGridView(Context context) {
		super(context);
	}

	public WrapContentGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WrapContentGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = heightMeasureSpec;
		if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
			// Integer.MAX_VALUE >> 1 is the largest size the 30 size bits of a MeasureSpec hold,
			// so AT_MOST sets no practical limit.
			expandSpec = MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 1, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
