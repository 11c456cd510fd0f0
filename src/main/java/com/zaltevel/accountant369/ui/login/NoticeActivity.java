/*
 * Shows the registration terms from the bundled terms.html asset in a WebView, with a close icon
 * in the top bar handled by NoticeCloseListener.
 */
package com.zaltevel.accountant369.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.common.TopBarHelper;

public class NoticeActivity extends Activity {

	private WebView webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uiwebview);

		initViews();
	}

	private void initViews() {

		TopBarHelper.setTitle(this, "注册条款");

		webView = (WebView) findViewById(R.id.uiwebview);
		// UTF-8 is used for the page when it declares no encoding.
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.loadUrl("file:///android_asset/terms.html");

		ImageView closeBtn = (ImageView) this.findViewById(R.id.menu_top_left);
		closeBtn.setVisibility(View.VISIBLE);
		closeBtn.setOnClickListener(new NoticeCloseListener(this));
	}

}
