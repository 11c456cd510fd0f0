package com.zaltevel.accountant369.framework.accutils;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框/提示 (旧名), 委托给 DialogUtils。
 */
public class DialogUtil {

	/** 显示加载对话框 */
	public static void showLoading(Context context, int textId) {
		DialogUtils.showLoadingDialog(context, textId);
	}

	/** 显示加载对话框, 带按键监听 (如返回键) */
	public static void showProgressDialog(Context context, int textId, DialogInterface.OnKeyListener listener) {
		DialogUtils.showLoadingDialogWithKeyListener(context, textId, listener);
	}

	/** 关闭加载/处理对话框 */
	public static void closeProgressDialog() {
		DialogUtils.dismissLoadingDialog();
		DialogUtils.dismissProgressDialog();
	}

	public static void showMessage(Context context, String message) {
		DialogUtils.showToast(context, message);
	}

	public static void showToast(Context context, int textId) {
		DialogUtils.showToastRes(context, textId);
	}

	public static void showToast(Context context, String message) {
		DialogUtils.showToast(context, message);
	}
}
