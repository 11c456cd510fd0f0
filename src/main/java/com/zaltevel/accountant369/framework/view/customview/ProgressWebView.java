/*
 * WebView that adds its own horizontal ProgressBar as a child, full width and 10 pixels high, and
 * drives it from the page-load progress reported to ProgressChromeClient. The constructor also
 * enables zoom and the built-in zoom controls.
 */
package com.zaltevel.accountant369.framework.view.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.zaltevel.acc369.R;

public class ProgressWebView extends WebView {

	private ProgressBar progressBar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		
	progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                LayoutParams.FILL_PARENT, 10, 0, 0));

		Drawable drawable = context.getResources().getDrawable(R.drawable.layer_progress_bar);
		progressBar.setProgressDrawable(drawable);
		addView(progressBar);
		// Setting another WebChromeClient later replaces this one and stops the progress updates.
		setWebChromeClient(new ProgressChromeClient());
		this.getSettings().setSupportZoom(true);
		this.getSettings().setBuiltInZoomControls(true);
	}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Moving the bar to the scroll offset keeps it pinned to the top of the visible area;
            // the cast holds because the constructor gave it AbsoluteLayout params.
            LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
            lp.x = l;
            lp.y = t;
            progressBar.setLayoutParams(lp);
            super.onScrollChanged(l, t, oldl, oldt);
        }

	public class ProgressChromeClient extends WebChromeClient {
		 @Override
         public void onProgressChanged(WebView view, int newProgress) {
			 // At 100 the bar is hidden; below that it is shown again and never drawn under 5, so
			 // 2 shows as 5 while 40 shows as 40.
			 if(newProgress == 100){
                    progressBar.setVisibility(View.GONE);
           } else{
                    if(progressBar.getVisibility() == View.GONE)
                    	progressBar.setVisibility(View.VISIBLE);
                    if(newProgress < 5){
                         progressBar.setProgress(5);
                    }else{
                    	progressBar.setProgress(newProgress);
                    }
           }
           super.onProgressChanged(view, newProgress);
         }
	}
}
