/*
 * Sets up an activity's top bar through TopBarHelper: a back button with a title given as text or
 * resource id, or with the bar theme, plus an optional translucent status bar.
 */
package com.zaltevel.accountant369.framework.accutils;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zaltevel.accountant369.ui.common.TopBarHelper;

/**
 * 标题栏 (返回按钮、标题、皮肤) 与状态栏的设置。
 */
public class ActivityUtils {

	/** 设置标题并显示返回按钮 */
	public static void setTitleBar(Activity activity, String title) {
		TopBarHelper.showBackButton(activity);
		TopBarHelper.setTitle(activity, title);
	}

	public static void setTitleBar(Activity activity, int titleId) {
		TopBarHelper.showBackButton(activity);
		TopBarHelper.setTitle(activity, titleId);
	}

	/** 返回按钮 + 标题栏皮肤 */
	public static void initActivity(Activity activity) {
		TopBarHelper.showBackButton(activity);
		TopBarHelper.applyTopBarTheme(activity);
	}

	/** 透明状态栏, 内容避开状态栏 */
	public static void fitStatusBar(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
			// On KitKat and later, the layout's root view is told to fit system windows so it is
			// padded below the translucent status bar; if no layout is set yet, there is no child
			// and nothing changes.
			if (content != null && content.getChildCount() > 0) {
				content.getChildAt(0).setFitsSystemWindows(true);
			}
		}
	}
}
