/*
 * Shows a web page in a ProgressWebView. initData reads the "title" and "url" extras from the
 * launching intent. initViews then sets up the title bar with a back icon, finds the error text
 * and the web view, enables JavaScript with a custom WebViewClient, and loads the URL. Back
 * presses step back through the page history first and leave the activity only when there is no
 * history. initData must run before initViews, since the title and url come from it.
 */
package com.zaltevel.accountant369.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.ScoreFormatter;
import com.zaltevel.accountant369.framework.view.customview.ProgressWebView;
import com.zaltevel.accountant369.ui.common.TitleBarHelper;
import com.zaltevel.accountant369.ui.common.YsActivity;

public class YsAbstractWebViewActivity extends YsActivity {

    private static final String TAG = "YsAbstractWebViewActivity";

    public Activity activity;//context

    protected String title;//标题

    public String url;//网址

    // 错误提示
    protected TextView errorTipsView;
    
    // 内容
    public ProgressWebView webView;

    /**
     * Starts false and is not set anywhere in this class.
     */
    protected boolean pageFinished = false;

    @Override
    protected void initData() {
        activity = this;

        //参数（标题，网址）
        Intent intent = getIntent();
        // 标题, 网址
        title = intent.getStringExtra("title");
        // A missing extra yields null, which loadData treats as nothing to load.
        url = intent.getStringExtra("url");
    }

    @Override
    protected void initViews() {
        // 标题栏
        TitleBarHelper.showLeftIcon(activity, R.drawable.icon_back_selector, new WebViewBackClickListener(YsAbstractWebViewActivity.this));
        TitleBarHelper.showTitle(YsAbstractWebViewActivity.this, title);
        TitleBarHelper.hideRightButtons(YsAbstractWebViewActivity.this);

        // 错误提示
        errorTipsView = (TextView)findViewById(R.id.tv_error_tips);

        // 网页
        webView = (ProgressWebView)findViewById(R.id.wv_content);
        // Configured before loadData, so JavaScript and the client are in place for the first
        // load.
        initWebView();
        loadData();
    }

    //配置网页
    protected void initWebView() {
        
        // WebView设定
        webView.getSettings().setJavaScriptEnabled(true);
        // 链接处理
        webView.setWebViewClient(new WebViewClientImpl(YsAbstractWebViewActivity.this));

    }
    
    // 加载网址
    @Override
    protected void loadData() {
        // A null or empty url loads nothing. Otherwise the formatted URL is stored back in the
        // field, so calling loadData again formats the value a second time.
        if (!TextUtils.isEmpty(url)) {
            url = ScoreFormatter.formatUrl(url);
            webView.loadUrl(url);
        }
    }

    // 子类可重写
    protected void onPageReady() {

    }

    // 子类可重写
    protected void onTitleChanged(String newTitle) {

    }

    
    @Override
    public void onBackPressed() {
        // Requires webView to have been found in initViews.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
