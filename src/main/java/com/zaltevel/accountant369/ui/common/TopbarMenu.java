/*
 * Static helpers that fill a shared top bar inside an activity's layout. The bar has a left slot
 * (ibtn_left, iv_left, tv_left), a title tv_menu_title, and a right slot (ibtn_right, iv_right,
 * tv_right). Each helper looks the views up by id in the activity, so the activity must already
 * have set a layout containing them; a missing id returns null, which fails on first use. Each
 * right-side setter shows one of the three views and hides the other two, so the last call decides
 * what shows. toggleSkin recolors the bar from the saved skin mode.
 */
package com.zaltevel.accountant369.ui.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.skin.SkinManager;

public class TopbarMenu {

	/**
	 * <p/>
	 * Description: 标准左部返回按钮
	 *
	 * @param activity 当前Activity
	 */
	public static void setLeftBack(Activity activity) {
		setLeftImageView(activity);
	}

	/**
	 * <p/>
	 * Description: 左部标准返回按钮点击监听器
	 *
	 * @param activity 当前Activity
	 */
	private static void setLeftImageView(final Activity activity) {
		// Only iv_left is made visible. ibtn_left and tv_left keep whatever state they had.
		ImageView back = (ImageView)activity.findViewById(R.id.iv_left);
		back.setVisibility(View.VISIBLE);
		// Replaces any earlier listener on iv_left.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//隐藏键盘
				try {
					// getCurrentFocus returns null when nothing in the window has focus. The empty
					// catch swallows the resulting exception so the activity still finishes.
					InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
				} catch (Exception e) {
				}

				// Runs whether hiding the keyboard worked or failed, and closes the activity.
				activity.finish();
			}
		});
	}

	/**
	 * <p/>
	 * Description: 设置左部按钮并设置点击监听器
	 *
	 * @param activity         当前Activity
	 * @param text             待显示文本
	 * @param clickLeftListener 点击监听器
	 */
	public static void setLeftTextView(Activity activity, String text, View.OnClickListener clickLeftListener) {
		// Leaves only the text visible in the left slot. A later setLeftBack shows iv_left again
		// but does not hide this text.
		ImageButton ibtnLeft = (ImageButton)activity.findViewById(R.id.ibtn_left);
		ImageView ivLeft = (ImageView)activity.findViewById(R.id.iv_left);
		TextView tvLeft = (TextView)activity.findViewById(R.id.tv_left);

		ibtnLeft.setVisibility(View.GONE);
		ivLeft.setVisibility(View.GONE);

		tvLeft.setVisibility(View.VISIBLE);
		tvLeft.setText(text);
		// Only the text view gets this listener. The hidden views keep any earlier listeners.
		tvLeft.setOnClickListener(clickLeftListener);
	}

	/**
	 * <p/>
	 * Description: 设置左部按钮并设置点击监听器
	 *
	 * @param activity         当前Activity
	 * @param textId           待显示文本Id
	 * @param clickLeftListener 点击监听器
	 */
	public static void setLeftTextView(Activity activity, int textId, View.OnClickListener clickLeftListener) {
		// Works like the String version, but takes the text from a resource id. An id that is not
		// a string resource throws when setText resolves it.
		ImageButton ibtnLeft = (ImageButton)activity.findViewById(R.id.ibtn_left);
		ImageView ivLeft = (ImageView)activity.findViewById(R.id.iv_left);
		TextView tvLeft = (TextView)activity.findViewById(R.id.tv_left);

		ibtnLeft.setVisibility(View.GONE);
		ivLeft.setVisibility(View.GONE);

		tvLeft.setVisibility(View.VISIBLE);
		tvLeft.setText(textId);
		tvLeft.setOnClickListener(clickLeftListener);
	}

	/**
	 * <p/>
	 * Description: 设置左部按钮并设置点击监听器
	 *
	 * @param activity         当前Activity
	 * @param textId           待显示文本Id
	 * @param clickLeftListener 点击监听器
	 * @param showBack         是否显示后退
	 */
	public static void setLeftTextView(final Activity activity, int textId, View.OnClickListener clickLeftListener, boolean showBack) {
		// Unlike the other two setLeftTextView forms, this one does not always hide iv_left:
		// showBack decides whether the back arrow appears beside the text.
		ImageButton ibtnLeft = (ImageButton)activity.findViewById(R.id.ibtn_left);
		final ImageView ivLeft = (ImageView)activity.findViewById(R.id.iv_left);
		TextView tvLeft = (TextView)activity.findViewById(R.id.tv_left);

		ibtnLeft.setVisibility(View.GONE);

		tvLeft.setVisibility(View.VISIBLE);
		tvLeft.setText(textId);
		tvLeft.setOnClickListener(clickLeftListener);

		if (showBack) {
			ivLeft.setVisibility(View.VISIBLE);
			// Same hide-keyboard-then-finish behaviour as setLeftImageView, including the
			// swallowed exception when nothing has focus.
			ivLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//隐藏键盘
					try {
						InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
					} catch (Exception e) {
					}
					activity.finish();
				}
			});
		} else {
			// A gone view cannot be tapped, though it keeps any listener set earlier.
			ivLeft.setVisibility(View.GONE);
		}
	}

	/**
	 * <p/>
	 * Description: 设置标题
	 *
	 * @param activity 当前Activity
	 * @param title    待显示标题
	 */
	public static void setTitle(Activity activity, String title) {
		// Forces the title visible even if the layout hides it by default.
		TextView tvTitle = (TextView)activity.findViewById(R.id.tv_menu_title);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(title);
	}

	/**
	 * <p/>
	 * Description: 设置标题
	 *
	 * @param activity 当前Activity
	 * @param resId    待显示标题Id
	 */
	public static void setTitle(Activity activity, int resId) {
		// resId must name a string resource.
		TextView tvTitle = (TextView)activity.findViewById(R.id.tv_menu_title);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(resId);
	}

	/**
	 * <p/>
	 * Description: 设置右部按钮并设置监听器
	 *
	 * @param activity           当前Activity
	 * @param text               显示文本内容
	 * @param clickRightListener 点击监听器
	 */
	public static void setRightTextView(Activity activity, String text, View.OnClickListener clickRightListener) {
		ImageButton ibtnRight = (ImageButton)activity.findViewById(R.id.ibtn_right);
		ImageView ivRight = (ImageView)activity.findViewById(R.id.iv_right);
		TextView tvRight = (TextView)activity.findViewById(R.id.tv_right);

		// The text takes the right slot and the button and image are hidden.
		ibtnRight.setVisibility(View.GONE);
		ivRight.setVisibility(View.GONE);

		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText(text);
		tvRight.setOnClickListener(clickRightListener);
	}

	/**
	 * <p/>
	 * Description: 设置右部按钮并设置监听器
	 *
	 * @param activity           当前Activity
	 * @param textId             显示文本内容Id
	 * @param clickRightListener 点击监听器
	 */
	public static void setRightTextView(Activity activity, int textId, View.OnClickListener clickRightListener) {
		// Resource-id form of the right text setter, with the same hiding rules.
		ImageButton ibtnRight = (ImageButton)activity.findViewById(R.id.ibtn_right);
		ImageView ivRight = (ImageView)activity.findViewById(R.id.iv_right);
		TextView tvRight = (TextView)activity.findViewById(R.id.tv_right);

		ibtnRight.setVisibility(View.GONE);
		ivRight.setVisibility(View.GONE);

		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText(textId);
		tvRight.setOnClickListener(clickRightListener);
	}

	/**
	 * <p/>
	 * Description: 隐藏右部按钮
	 *
	 * @param activity 当前Activity
	 */
	public static void hideRight(Activity activity) {
		// Hides all three right views and leaves the slot empty. Their listeners are not cleared.
		ImageButton ibtnRight = (ImageButton)activity.findViewById(R.id.ibtn_right);
		ImageView ivRight = (ImageView)activity.findViewById(R.id.iv_right);
		TextView tvRight = (TextView)activity.findViewById(R.id.tv_right);

		ibtnRight.setVisibility(View.GONE);
		ivRight.setVisibility(View.GONE);
		tvRight.setVisibility(View.GONE);
	}

	/**
	 * <p/>
	 * Description: 设置监听事件
	 *
	 * @param activity           当前Activity
	 * @param resId              图标资源Id
	 * @param clickRightListener 点击监听器
	 */
	public static void setRightImageView(Activity activity, int resId, View.OnClickListener clickRightListener) {
		ImageButton ibtnRight = (ImageButton)activity.findViewById(R.id.ibtn_right);
		ImageView ivRight = (ImageView)activity.findViewById(R.id.iv_right);
		TextView tvRight = (TextView)activity.findViewById(R.id.tv_right);

		ibtnRight.setVisibility(View.GONE);
		// Only the plain image view is shown, and its icon and listener are replaced.
		ivRight.setVisibility(View.VISIBLE);
		tvRight.setVisibility(View.GONE);

		ivRight.setImageResource(resId);
		ivRight.setOnClickListener(clickRightListener);
	}

	/**
	 * <p/>
	 * Description: 设置监听事件
	 *
	 * @param activity           当前Activity
	 * @param resId              图标资源Id
	 * @param clickRightListener 点击监听器
	 */
	public static void setRightImageButton(Activity activity, int resId, View.OnClickListener clickRightListener) {
		ImageButton ibtnRight = (ImageButton)activity.findViewById(R.id.ibtn_right);
		ImageView ivRight = (ImageView)activity.findViewById(R.id.iv_right);
		TextView tvRight = (TextView)activity.findViewById(R.id.tv_right);

		// Only the image button is shown. This and setRightImageView each hide the other's view.
		ibtnRight.setVisibility(View.VISIBLE);
		ivRight.setVisibility(View.GONE);
		tvRight.setVisibility(View.GONE);

		ibtnRight.setImageResource(resId);
		ibtnRight.setOnClickListener(clickRightListener);
	}

	/**
	 * <p/>
	 * Description: 切换主题皮肤
	 *
	 * @param activity 当前Activity
	 */
	public static void toggleSkin(Activity activity) {
		// fl_topbar must be a FrameLayout, or the cast throws.
		FrameLayout flTopbar = (FrameLayout)activity.findViewById(R.id.fl_topbar);
		View topbarLine = activity.findViewById(R.id.topbar_line);
		// skin type 1 is the night skin
		if (SkinManager.getInstance(activity).getSavedMode() == 1) {
			// Night colors for the bar and its divider line. Any other saved mode gets the day
			// colors.
			flTopbar.setBackgroundResource(R.color.bg_color_list_item_night);
			topbarLine.setBackgroundResource(R.color.line_main_night);
		} else {
			flTopbar.setBackgroundResource(R.color.bg_color_list_item_day);
			topbarLine.setBackgroundResource(R.color.line_main);
		}
	}

}
