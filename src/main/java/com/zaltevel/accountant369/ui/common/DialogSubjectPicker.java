/*
 * Shows a confirm dialog holding two number pickers: one lists six fixed strings, the other runs
 * from 0 to 24 in two-digit form. This class is the number picker's formatter, value listener and
 * scroll listener, and it reports each value change and scroll state as a toast. openDialog must
 * run first because the toasts use the activity it stores. The string picker has no listener, so
 * its choice is not reported.
 */
package com.zaltevel.accountant369.ui.common;

import android.app.Activity;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.view.customview.ConfirmDialog;

public class DialogSubjectPicker implements NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener, NumberPicker.Formatter {

	private static final String TAG = "DialogSubjectPicker";
	private Activity mActivity ;

	private NumberPicker npNumber;
	
	private ConfirmDialog mDialog ;

	private NumberPicker npString;
	
	public void openDialog(Activity activity) {
		mActivity = activity;
		mDialog = new ConfirmDialog(activity, R.layout.activity_common_number_picker, R.style.Theme_dialog);
		// init uses both pickers, so they must be found in the dialog's layout before it runs.
		npNumber = (NumberPicker) mDialog.findViewById(R.id.np_number);
		npString = (NumberPicker) mDialog.findViewById(R.id.np_string);
		init();
		mDialog.show();
		// Set after show, so tapping outside the dialog dismisses it.
		mDialog.setCanceledOnTouchOutside(true);
	}
	
	@Override
	public void onScrollStateChange(NumberPicker view, int scrollState) {
		switch (scrollState) {
		case NumberPicker.OnScrollListener.SCROLL_STATE_IDLE:
			Toast.makeText(mActivity, "\u4e0d\u6ed1\u52a8", Toast.LENGTH_LONG).show();
			break;
		case NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			Toast.makeText(mActivity, "\u6ed1\u52a8\u4e2d", Toast.LENGTH_LONG).show();
			break;
		case NumberPicker.OnScrollListener.SCROLL_STATE_FLING:
			Toast.makeText(mActivity, "\u540e\u7eed\u6ed1\u52a8(\u98de\u5440\u98de\uff0c\u6839\u672c\u505c\u4e0b\u6765)", Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		Toast.makeText(mActivity, "\u539f\u6765\u7684\u503c " + oldVal + "--\u65b0\u503c: " + newVal,Toast.LENGTH_SHORT).show();
	}

	@Override
	public String format(int value) {
		String tmpStr = String.valueOf(value);
		if (value < 10) {
			tmpStr = "0" + tmpStr;
		}
		return tmpStr;
	}

	private void init() {
		String[] city = new String[] { "\u7acb\u6c34\u6865", "\u970d\u8425", "\u56de\u9f99\u89c2", "\u9f99\u6cfd", "\u897f\u4e8c\u65d7", "\u4e0a\u5730" };
		npString.setDisplayedValues(city);
		npString.setMinValue(0);
		// The index range 0..5 matches the six labels, and setValue(4) selects the fifth.
		npString.setMaxValue(city.length - 1);
		npString.setValue(4);

		// show numbers as two digits
		npNumber.setFormatter(this);
		npNumber.setOnValueChangedListener(this);
		npNumber.setOnScrollListener(this);
		// Range 0..24 with 9 preselected, which the formatter shows as "09".
		npNumber.setMaxValue(24);
		npNumber.setMinValue(0);
		npNumber.setValue(9);
	}
}
