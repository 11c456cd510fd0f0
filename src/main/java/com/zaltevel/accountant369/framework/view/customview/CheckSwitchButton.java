package com.zaltevel.accountant369.framework.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 开关按钮: a CompoundButton drawn as a switch (isChecked / setChecked / setOnCheckedChangeListener).
 */
public class CheckSwitchButton extends Switch {

	public CheckSwitchButton(Context context) {
		super(context);
	}

	public CheckSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
