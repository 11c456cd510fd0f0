package com.zaltevel.accountant369.framework.view.customview;

import android.app.Activity;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the plain text rows of the answer / analysis panels of the paper screens. Every view
 * comes with LinearLayout params (full width, wrapped height).
 */
public class TextViewFactory {

	private static final int TEXT_SIZE_SP = 16;

	/** A line of text in the given colour resource. */
	public static TextView createTextView(Activity activity, String text, int colorRes) {
		TextView tv = new TextView(activity);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
		tv.setTextColor(activity.getResources().getColor(colorRes));
		tv.setLineSpacing(0, 1.2f);
		tv.setPadding(dp(activity, 10), dp(activity, 4), dp(activity, 10), dp(activity, 4));
		tv.setText(text);
		return tv;
	}

	/** A line of text on a plain background colour (an ARGB value, not a resource). */
	public static TextView createHighlightedTextView(Activity activity, String text, int colorRes, int backgroundColor) {
		TextView tv = createTextView(activity, text, colorRes);
		tv.setBackgroundColor(backgroundColor);
		tv.setPadding(dp(activity, 10), dp(activity, 10), dp(activity, 10), dp(activity, 10));
		return tv;
	}

	/** The analysis text, which may carry simple HTML markup. */
	public static TextView createAnalysisView(Activity activity, String text, int colorRes) {
		TextView tv = createTextView(activity, "", colorRes);
		tv.setText(Html.fromHtml(text == null ? "" : text.replace("\n", "<br/>")));
		return tv;
	}

	/** A divider line; thick=true gives a wide band between sections, false a hairline. */
	public static View createSeparator(Activity activity, boolean thick) {
		View line = new View(activity);
		line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				thick ? dp(activity, 8) : 1));
		line.setBackgroundColor(thick ? 0x1A000000 : 0x33000000);
		return line;
	}

	private static int dp(Activity activity, int dp) {
		return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
	}
}
