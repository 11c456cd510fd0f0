/*
 * Activity that only shows the activity_web_notify layout on creation.
 */
package com.zaltevel.accountant369.ui.student;

import android.os.Bundle;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.BaseActivity;

public class UIWebActivity extends BaseActivity {
	private static String TAG = "UIWebActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires this super call, and skipping it raises an exception.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_notify);

	}

}
