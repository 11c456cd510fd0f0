package com.zaltevel.accountant369.framework.view.customview;

import android.app.Activity;
import android.app.Dialog;

/**
 * Dialog in the given theme whose content is the given layout; its views can be looked up
 * with findViewById right after construction.
 */
public class ConfirmDialog extends Dialog {

	public ConfirmDialog(Activity activity, int layoutRes, int themeRes) {
		super(activity, themeRes);
		setContentView(layoutRes);
	}
}
