/*
 * Activity that only inflates the activity_web_notify layout in onCreate and adds no other
 * behaviour.
 */
package com.zaltevel.accountant369.ui.exam;

import android.app.Activity;
import android.os.Bundle;

import com.zaltevel.acc369.R;

public class UIWebActivity extends Activity {

    private static String TAG = "UIWebActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_notify);
    }
}
