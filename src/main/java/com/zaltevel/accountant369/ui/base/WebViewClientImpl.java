/*
 * Routes a web view's page events into its YsAbstractWebViewActivity through the activity's
 * errorTipsView and pageFinished fields. A load start hides the error tip and shows the web view,
 * and a load error does the reverse. A finished load calls onPageReady, sets pageFinished and
 * passes on the page title.
 */
package com.zaltevel.accountant369.ui.base;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the web view, shows the error tip when a page fails, and tells the activity
 * when the first page is ready (onPageReady runs before pageFinished is set).
 */
class WebViewClientImpl extends WebViewClient {
    final YsAbstractWebViewActivity activity;

    WebViewClientImpl(YsAbstractWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the link in this same view and returning true keeps navigation in the app
        // instead of handing the URL to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The activity may have no error tip view, so both places that touch it check for null
        // first.
        if (activity.errorTipsView != null) {
            activity.errorTipsView.setVisibility(View.GONE);
        }
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.onPageReady();
        activity.pageFinished = true;
        String newTitle = view.getTitle();
        // A null or empty title leaves the shown title as it was.
        if (newTitle != null && newTitle.length() > 0) {
            activity.onTitleChanged(newTitle);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        view.setVisibility(View.GONE);
        if (activity.errorTipsView != null) {
            activity.errorTipsView.setVisibility(View.VISIBLE);
        }
    }
}
