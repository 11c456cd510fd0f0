/*
 * News web page that takes its URL from the linkUrl extra and shows a fixed title.
 */
package com.zaltevel.accountant369.ui.op;

import android.content.Intent;

import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.base.YsWebViewActivity;

/**
 * 资讯网页
 * 
 */
public class OpActivity extends YsWebViewActivity {
    private static final String TAG = "OpActivity";

    private int type;
    private int certId;
    private String linkUrl;

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // Defaults to 2 when there is no extra, and is only logged here.
        type = intent.getIntExtra("type", 2);
        linkUrl = intent.getStringExtra("linkUrl");
        title = "资讯";
        // A missing linkUrl extra leaves url null.
        url = linkUrl;
        LogUtil.debug(TAG, "type:" + type + " linkUrl:" + linkUrl + " mCertId:" + certId);
    }

}
