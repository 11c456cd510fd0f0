/*
 * Shows an HTML page handed over in the intent: the "name" extra becomes the top-bar title, the
 * "content" extra is rendered in a WebView, and the top-left icon is made visible with a
 * CloseClickListener.
 */
package com.zaltevel.accountant369.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.common.TopBarHelper;

/**
 *
 * UI中webview界面
 *
 */
public class UIWebViewUsActivity extends Activity {
	
	String title = null;
	String content = null;
	WebView webView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uiwebview);
		initContent();
	}
	/**
	 * 初始化标题与网页内容
	 * */
	public void initContent() {
		title = this.getIntent().getStringExtra("name");
		content = this.getIntent().getStringExtra("content");
		// Concatenation turns a missing title into the text "null".
		TopBarHelper.setTitle(this, "" + title);
		webView = (WebView) findViewById(R.id.uiwebview);
		// The content is loaded as an HTML string with a fixed base URL, against which relative
		// links resolve.
		webView.loadDataWithBaseURL("http://www.baidu.com", content, "text/html", "UTF-8", null);
		
		ImageView iv = (ImageView) findViewById(R.id.menu_top_left);
		iv.setVisibility(View.VISIBLE);
		iv.setOnClickListener(new CloseClickListener(this));
	}
}
