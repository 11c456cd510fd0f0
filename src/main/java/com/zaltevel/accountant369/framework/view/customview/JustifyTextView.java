package com.zaltevel.accountant369.framework.view.customview;

import android.content.Context;
import android.graphics.text.LineBreaker;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose lines are justified (stretched to the full width), used for question texts.
 */
public class JustifyTextView extends TextView {

	public JustifyTextView(Context context) {
		super(context);
		justify();
	}

	public JustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		justify();
	}

	private void justify() {
		if (Build.VERSION.SDK_INT >= 26) {
			setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
		}
	}
}
