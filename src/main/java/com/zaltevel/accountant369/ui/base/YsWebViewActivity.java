/*
 * A concrete web page activity: onCreate sets activity_webview as the content view, then runs
 * initData before initViews so the title and url are read first.
 */
package com.zaltevel.accountant369.ui.base;

import android.os.Bundle;

import com.zaltevel.acc369.R;

public class YsWebViewActivity extends YsAbstractWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, which looks up the title bar, error text and web view in
        // this layout.
        setContentView(R.layout.activity_webview);
        
        initData();
        initViews();
    }
}
