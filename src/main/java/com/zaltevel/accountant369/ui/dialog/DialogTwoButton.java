/*
 * Abstract base for a dialog with one message and two buttons. openDialog inflates the two-button
 * layout, looks up the text view and buttons, and lets the subclass fill them through setViewInfo.
 * It then routes both buttons to one listener that dispatches by view id, shows the dialog and
 * registers it for skin changes. The left button dismisses by default, and the right button's
 * action is left to subclasses.
 */
package com.zaltevel.accountant369.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.view.customview.ConfirmDialog;
import com.zaltevel.accountant369.ui.skin.ISkin;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinResourceManager;
import com.zaltevel.accountant369.ui.skin.Skinable;

/**
 * 类描述：两个按钮对话框
 */
public abstract class DialogTwoButton implements ISkin {

	public Activity mActivity;
	public ConfirmDialog mDialog;
	public TextView tvContent;
	public Button btnLeft;
	public Button btnRight;

	/**
	 * One listener serves both buttons; the view id decides which handler runs, and any other id
	 * is ignored.
	 */
	View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_right: // 右侧按钮事件
				handlerBtnRightListener();
				break;

			case R.id.btn_left: // 左侧按钮事件
				handlerBtnLeftListener();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * The constructor only records the activity; no dialog or views exist until openDialog, which
	 * also replaces mActivity.
	 */
	public DialogTwoButton(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * 功能描述：显示对话框
	 * 
	 * @param activity
	 */
	public void openDialog(Activity activity) {
		mActivity = activity;
		// 创建对话框
		mDialog = new ConfirmDialog(activity,
				R.layout.dialog_tip_box_two_button, R.style.Theme_dialog);

		// Views are looked up before setViewInfo so that subclasses can write text into tvContent,
		// btnLeft and btnRight there.
		tvContent = (TextView) mDialog.findViewById(R.id.tv_content);
		btnLeft = (Button) mDialog.findViewById(R.id.btn_left);
		btnRight = (Button) mDialog.findViewById(R.id.btn_right);

		// 设置文本信息
		setViewInfo();
		// 注册监听器
		btnLeft.setOnClickListener(btnClickListener);
		btnRight.setOnClickListener(btnClickListener);
		// 显示对话框
		mDialog.show();
		mDialog.setCanceledOnTouchOutside(true);
		Skinable.getInstance(mDialog.getContext()).registerObserver(this);
	}

	/**
	 * 功能描述：设置文本信息
	 */
	public abstract void setViewInfo();

	/**
	 * 功能描述：左侧按钮处理事件
	 */
	public void handlerBtnLeftListener() {
		// Subclasses may override this; the base behaviour is to dismiss without any other action.
		mDialog.dismiss();
	}

	/**
	 * 功能描述：右侧按钮处理事件
	 */
	public abstract void handlerBtnRightListener();

	@Override
	public void setSkin() {
		LinearLayout llMainLayout = (LinearLayout) mDialog
				.findViewById(R.id.ll_main_layout);
		View line1 = mDialog.findViewById(R.id.line1);
		View line2 = mDialog.findViewById(R.id.line2);

		int skinType = SkinManager.getInstance(mDialog.getContext())
				.getSavedMode();

		// 1：夜间皮肤
		if (skinType == 1) {
			llMainLayout.setBackgroundResource(R.drawable.shape_bg_round_corner_night);
		} else {
			llMainLayout.setBackgroundResource(R.drawable.shape_bg_round_corner_day);
		}

		// Both separator lines get the same skin colour resource for the current mode.
		line1.setBackgroundResource(SkinResourceManager.getSkinResource(
				skinType, "line_color_main"));
		line2.setBackgroundResource(SkinResourceManager.getSkinResource(
				skinType, "line_color_main"));
	}
}
