/*
 * Static factories that build views in code for a LinearLayout parent: a thin divider line and
 * several TextView variants. Each method creates a new view, sets its content and colors, attaches
 * LinearLayout.LayoutParams that fill the parent width, and returns it typed as View for the
 * caller to add. Nothing is shared between calls.
 */
package com.zaltevel.accountant369.framework.view.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zaltevel.accountant369.ui.manager.AppConfig;


/**
 * @说明:自定义动态view
 */
public class CustomViewCreate {
    /**
     * 创建界面分割线
     * @param context
     * @param isTop
     * @return
     */
	public static View createLine(Context context, boolean isTop) {
		View v = new View(context);
		// The divider is exactly 1 pixel tall and fills the parent width. Its 16 margin is in raw
		// pixels and is not scaled by density.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		// When isTop is true the 16-pixel gap goes above the line; otherwise it goes below it.
		if (isTop)
			params.setMargins(0, 16, 0, 0);
		else
			params.setMargins(0, 0, 0, 16);

		v.setLayoutParams(params);
		v.setBackgroundColor(0xffe8e8e9);
		return v;
	}

    /**
     * 创建文本View
     * @param context
     * @param str      文本内容
     * @param colorId  字的颜色
     * @return
     */
	public static View createText(Context context, String str, int colorId) {
		TextView tv = new TextView(context);
		tv.setText(str);
		// colorId is a color resource id, resolved through the context's resources before use.
		tv.setTextColor(context.getResources().getColor(colorId));
		android.widget.LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(layoutparams);
		return tv;
	}

    /**
     * 创建文本View
     * @param context
     * @param str     文本内容
     * @param colorId 字的颜色
     * @return
     */
	public static View createPaddedText(Context context, String str, int colorId) {
		TextView tv = new TextView(context);
		tv.setText(str);
		tv.setTextColor(context.getResources().getColor(colorId));
		int padding = AppConfig.dipToPx(context, 20);
		// Padding is applied to the left, right and bottom only, so the text sits flush with
		// whatever is above it.
		tv.setPadding(padding, 0, padding, padding);
		android.widget.LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(layoutparams);
		return tv;
	}

    /**
     * 创建textView
     * @param context
     * @param str           文本内容
     * @param textColorId   文本颜色
     * @param bgColorId     背景颜色
     * @return
     */
	public static View createTextFull(Context context, String str,
			int textColorId, int bgColorId) {
		TextView tv = new TextView(context);
		tv.setText(str);
		tv.setTextColor(context.getResources().getColor(textColorId));
		// Unlike textColorId, this value is applied directly as an ARGB color, with no resource
		// lookup.
		tv.setBackgroundColor(bgColorId);
		int dpdip = AppConfig.dipToPx(context, 17);
		tv.setPadding(dpdip, dpdip, dpdip, dpdip);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		android.widget.LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(layoutparams);
		return tv;
	}
}
