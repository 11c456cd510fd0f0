package com.zaltevel.accountant369.framework.accutils;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zaltevel.accountant369.ui.common.TopBarHelper;

/**
 * 标题栏操作 (旧名), 委托给 ui.common.TopBarHelper。
 */
public class ActivityUtils {

	/** 设置标题 */
	public static void setTitle(Activity activity, String title) {
		TopBarHelper.setTitle(activity, title);
	}

	public static void setTitle(Activity activity, int titleId) {
		TopBarHelper.setTitle(activity, titleId);
	}

	public static void setTopBarTitle(Activity activity, String title) {
		setTitle(activity, title);
	}

	public static void setTopBarTitle(Activity activity, int titleId) {
		setTitle(activity, titleId);
	}

	/** 设置标题并显示返回按钮 */
	public static void setTitleBar(Activity activity, String title) {
		initTopBar(activity);
		setTitle(activity, title);
	}

	public static void setTitleBar(Activity activity, int titleId) {
		initTopBar(activity);
		setTitle(activity, titleId);
	}

	/** 显示左上角返回按钮 */
	public static void initTopBar(Activity activity) {
		TopBarHelper.showBackButton(activity);
	}

	public static void initBackButton(Activity activity) {
		initTopBar(activity);
	}

	public static void setBackBar(Activity activity) {
		initTopBar(activity);
	}

	/** 标题栏日/夜间皮肤 */
	public static void applyTopBarSkin(Activity activity) {
		TopBarHelper.applyTopBarTheme(activity);
	}

	public static void applyTheme(Activity activity) {
		applyTopBarSkin(activity);
	}

	public static void applyTitleSkin(Activity activity) {
		applyTopBarSkin(activity);
	}

	/** 返回按钮 + 标题栏皮肤 */
	public static void initActivity(Activity activity) {
		initTopBar(activity);
		applyTopBarSkin(activity);
	}

	/** 透明状态栏, 内容避开状态栏 */
	public static void fitStatusBar(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
			if (content != null && content.getChildCount() > 0) {
				content.getChildAt(0).setFitsSystemWindows(true);
			}
		}
	}
}
