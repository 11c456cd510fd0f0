/*
 * Builds the page-settings popup for a paper screen: a half-width, 200 dp tall dropdown with a
 * collect or delete item, small, medium and large font choices and a day/night switch.
 * initPopupWindow inflates the layout, binds views through initPopView and registers the instance
 * as a skin observer. show() then sets the collect state and drops the window below an anchor, so
 * initPopupWindow must have run first. Item clicks go to popClick, which updates mCollectFlag or
 * mFontSizeIndex and forwards the clicked view id to mHandler. setSkin repaints colors from those
 * two fields for the saved day or night mode.
 */
package com.zaltevel.accountant369.ui.menu;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.view.customview.MySlipSwitch;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.skin.ISkin;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.Skinable;

public class MenuPopupPaper extends PopupWindow implements ISkin {
	public static final String TAG = "MenuPopupPaper";
	/**
	 * Decides in initPopView whether collect or delete is visible. Only the four-argument
	 * constructor sets it, so the other constructor leaves it at 0 and the layout's own visibility
	 * applies.
	 */
	public int mPaperType = 0; // 试卷类型
	/**
	 * Holds 0, 1 or 2 for small, medium or large; setSkin uses it to pick which font label is
	 * green.
	 */
	public int mFontSizeIndex = 0; // 字体下标
	/**
	 * 1 means collected; any other value is shown as not collected.
	 */
	public int mCollectFlag = 0; // 收藏flag

	private LinearLayout llMenu;
	private ImageView ivCollect;
	private TextView tvCollect;
	private View menuLine1, menuLine2, menuLine3;
	private TextView tvFontS, tvFontM, tvFontL;
	/**
	 * Gets one Message per click from the default popClick, with arg1 holding the clicked view id.
	 */
	public Handler mHandler; // 消息
	private Activity atyParam;
	private PopupWindow popupWindow;
	private MySlipSwitch slipswitch_MSL;

	private ImageButton imgBtn;

	/**
	 * Keeps the default popClick, so clicks are reported to han. The window is not built here;
	 * that happens in initPopupWindow.
	 */
	public MenuPopupPaper(Activity aty, ImageButton btnMenu, int paperType,
			Handler han) {
		Log.v(TAG, "in MenuPopupPaper paperType:" + paperType);
		this.atyParam = aty;
		this.imgBtn = btnMenu;
		this.mPaperType = paperType;
		this.mHandler = han;
	}

	/**
	 * Field initializers run before this body, so the caller's listener replaces the default
	 * popClick. No Handler messages are then sent, and mPaperType stays 0.
	 */
	public MenuPopupPaper(Activity aty, ImageButton btnMenu,
			View.OnClickListener onClickListener) {
		this.atyParam = aty;
		this.imgBtn = btnMenu;
		popClick = onClickListener;
	}

	public PopupWindow initPopupWindow() {

		// Without an Activity it returns null and builds no views and registers no skin observer.
		if (atyParam != null) {

			int screenWidth = atyParam.getWindowManager().getDefaultDisplay()
					.getWidth(); // popwindows宽度

			View popupWindow_view = atyParam.getLayoutInflater().inflate(
					R.layout.menu_pop_pagesetting, null, false);
			int pxheight = AppConfig.dipToPx(atyParam, 200.0F);// popwindows高度
			// Half the screen wide, e.g. 720 px gives 360 px; the height is fixed at 200 dp
			// through AppConfig.dipToPx.
			popupWindow = new PopupWindow(popupWindow_view, screenWidth / 2,
					pxheight, true);
			// Views are bound before skin registration because setSkin reads llMenu and the other
			// fields set in initPopView.
			initPopView(popupWindow_view);
			popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					int height = popupWindow_view.findViewById(
							R.id.ll_main_layout).getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// Any release whose y differs from the top of ll_main_layout closes the
						// popup and resets the button icon; every touch is consumed.
						if (y > height || y < height) {
							popupWindow.dismiss();
							changeImgResource();
						}
					}
					return true;
				}
			});

			// 注册皮肤变化观察者
			Skinable.getInstance(atyParam).registerObserver(this);

			return popupWindow;
		} else {
			return null;
		}

	}

	private void initPopView(View v) {

		llMenu = (LinearLayout) v.findViewById(R.id.ll_main_layout);
		LinearLayout llCollect = (LinearLayout) v
				.findViewById(R.id.ll_collect_item);
		ivCollect = (ImageView) v.findViewById(R.id.iv_collect);
		tvCollect = (TextView) v.findViewById(R.id.tv_collect);

		LinearLayout llDelete = (LinearLayout) v
				.findViewById(R.id.ll_delete_item);

		menuLine1 = (View) v.findViewById(R.id.menu_view_line1);
		menuLine2 = (View) v.findViewById(R.id.menu_view_line2);
		menuLine3 = (View) v.findViewById(R.id.menu_view_line3);

		LinearLayout llFontS = (LinearLayout) v.findViewById(R.id.ll_font_s);
		LinearLayout llFontM = (LinearLayout) v.findViewById(R.id.ll_font_m);
		LinearLayout llFontL = (LinearLayout) v.findViewById(R.id.ll_font_l);

		tvFontS = (TextView) v.findViewById(R.id.tv_font_s);
		tvFontM = (TextView) v.findViewById(R.id.tv_font_m);
		tvFontL = (TextView) v.findViewById(R.id.tv_font_l);

		// 切换夜间模式开关
		slipswitch_MSL = (MySlipSwitch) v.findViewById(R.id.main_myslipswitch);

		// 获取焦点
		llMenu.setFocusable(true);
		// Touch-mode focus lets llMenu receive key events, so the Back handling below can run
		// while the popup is showing.
		llMenu.setFocusableInTouchMode(true);
		// 设置按键监听
		llMenu.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent arg2) {

				System.out.println("onKey");
				// 按下Back键，且已经显示菜单
				if (arg2.getAction() == KeyEvent.ACTION_DOWN
						&& arg1 == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
				}

				// The icon is reset on every key event, not only on Back. Returning false leaves
				// the event to other handlers.
				changeImgResource();

				return false;
			}
		});

		// Types 1, 4, 5 and 6 offer collect and hide delete, and types 2 and 3 do the reverse. Any
		// other type keeps the visibility from the layout.
		switch (mPaperType) {
		case 1:
		case 4:
		case 5:
		case 6:
			llDelete.setVisibility(View.GONE);
			llCollect.setVisibility(View.VISIBLE);
			break;
		case 2:
		case 3:
			llDelete.setVisibility(View.VISIBLE);
			llCollect.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		// All five items share popClick, which tells them apart by view id.
		llCollect.setOnClickListener(popClick);
		llDelete.setOnClickListener(popClick);

		llFontS.setOnClickListener(popClick);
		llFontM.setOnClickListener(popClick);
		llFontL.setOnClickListener(popClick);

		slipswitch_MSL.setSwitchImages(R.drawable.bg_nightday_style,
				R.drawable.bg_nightday_style, R.drawable.bg_day_style,
				R.drawable.bg_night_style);

		// A saved mode of 0 turns the switch on; any other mode turns it off.
		int skinType = SkinManager.getInstance(atyParam).getSavedMode();
		// 0为日间模式
		if (skinType == 0) {
			slipswitch_MSL.setSwitchState(true);
		} else {
			slipswitch_MSL.setSwitchState(false);
		}

		slipswitch_MSL.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {

			@Override
			public void onSwitched(boolean isSwitchOn) {
				Log.v(TAG, " onSwitched: isSwitchOn:" + isSwitchOn + "");

				// isSwitchOn is only logged and every switch calls toggleMode. The switch and the
				// mode therefore stay in step only through the starting state set above.
				SkinManager.getInstance(atyParam).toggleMode();

			}
		});

	}

	/**
	 * This is the default click handler; the three-argument constructor replaces it.
	 */
	View.OnClickListener popClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.v(TAG, "in popclick... v.id:" + v.getId());
			switch (v.getId()) {

			case R.id.ll_collect_item:
				// Toggles the flag between 1 and 0 and swaps the icon and label color. For
				// example, flag 0 becomes 1 with icon_collect2 and yellow text.
				if (mCollectFlag == 1) {
					mCollectFlag = 0;
					// 改变底图的收藏样式
					ivCollect.setImageResource(R.drawable.icon_collect1);
					tvCollect.setTextColor(atyParam.getResources().getColor(
							R.color.text_color_main));
				} else {
					mCollectFlag = 1;
					ivCollect.setImageResource(R.drawable.icon_collect2);
					tvCollect.setTextColor(atyParam.getResources().getColor(
							R.color.yellow));
				}
				break;

			case R.id.ll_font_s:
				System.out.println("s");
				// Choosing a size turns its label green and resets the other two to the main text
				// color; setSkin later reapplies the same choice from mFontSizeIndex.
				mFontSizeIndex = 0;
				tvFontS.setTextColor(atyParam.getResources().getColor(
						R.color.text_color_green));
				tvFontM.setTextColor(atyParam.getResources().getColor(
						R.color.text_color_main));
				tvFontL.setTextColor(atyParam.getResources().getColor(
						R.color.text_color_main));
				break;
			case R.id.ll_font_m:
				System.out.println("m");
				mFontSizeIndex = 1;
				tvFontS.setTextColor(atyParam.getResources().getColor(
						R.color.text_color_main));
				tvFontM.setTextColor(atyParam.getResources().getColor(
						R.color.text_color_green));
				tvFontL.setTextColor(atyParam.getResources().getColor(
						R.color.text_color_main));
				break;
			case R.id.ll_font_l:
				System.out.println("l");
				mFontSizeIndex = 2;
				tvFontS.setTextColor(atyParam.getResources().getColor(
						R.color.text_color_main));
				tvFontM.setTextColor(atyParam.getResources().getColor(
						R.color.text_color_main));
				tvFontL.setTextColor(atyParam.getResources().getColor(
						R.color.text_color_green));
				break;
			case R.id.ll_delete_item:
				// Delete only closes the popup here; whatever receives the message below handles
				// the rest.
				popupWindow.dismiss();
				changeImgResource();
				break;

			default:
				break;
			}
			// This runs for every id, including collect and font clicks, so the receiver can read
			// the updated mCollectFlag or mFontSizeIndex by the clicked id. mHandler must be
			// non-null here.
			Message message = new Message();
			message.arg1 = v.getId();

			mHandler.sendMessage(message);
			Log.v(TAG, "in popclick... send message:" + v.getId());
		}
	};

	/**
	 * Restores the closed-menu icon for the touch, key and delete paths.
	 */
	private void changeImgResource() {
		// 更改popupwindows button 的 背景图
		if (imgBtn != null) {
			imgBtn.setImageResource(R.drawable.icon_more1);
		}
	}

	/*
	 * 设置皮肤样式
	 */
	@Override
	public void setSkin() {
		// 1为夜间模式
		if (SkinManager.getInstance(atyParam).getSavedMode() == 1) {
			// 夜间模式
			llMenu.setBackgroundResource(R.color.bg_color_main_skin_night);

			// A collected label stays yellow; otherwise the collect text turns white.
			tvCollect.setTextColor(atyParam.getResources().getColor(
					mCollectFlag == 1 ? R.color.yellow : R.color.white));
			menuLine1.setBackgroundResource(R.color.line_main_night);
			menuLine2.setBackgroundResource(R.color.line_main_night);
			menuLine3.setBackgroundResource(R.color.line_main_night);

			// 改变字体样式
			switch (mFontSizeIndex) {
			// At night the unselected labels are white. An index outside 0 to 2 leaves all three
			// font label colors unchanged.
			case 0:
				tvFontS.setTextColor(atyParam.getResources().getColor(
						R.color.text_color_green));
				tvFontM.setTextColor(atyParam.getResources().getColor(
						R.color.white));
				tvFontL.setTextColor(atyParam.getResources().getColor(
						R.color.white));
				break;
			case 1:
				tvFontS.setTextColor(atyParam.getResources().getColor(
						R.color.white));
				tvFontM.setTextColor(atyParam.getResources().getColor(
						R.color.text_color_green));
				tvFontL.setTextColor(atyParam.getResources().getColor(
						R.color.white));
				break;
			case 2:
				tvFontS.setTextColor(atyParam.getResources().getColor(
						R.color.white));
				tvFontM.setTextColor(atyParam.getResources().getColor(
						R.color.white));
				tvFontL.setTextColor(atyParam.getResources().getColor(
						R.color.text_color_green));
				break;
			}

		} else {
			// 日间模式
			llMenu.setBackgroundResource(R.color.white);

			// A collected label stays yellow; otherwise the collect text takes the main text color.
			tvCollect.setTextColor(atyParam.getResources().getColor(
					mCollectFlag == 1 ? R.color.yellow : R.color.text_color_main));
			menuLine1.setBackgroundResource(R.color.line_main);
			menuLine2.setBackgroundResource(R.color.line_main);
			menuLine3.setBackgroundResource(R.color.line_main);

			// 改变字体样式
			switch (mFontSizeIndex) {
			// By day the unselected labels take the main text color.
			case 0:
				tvFontS.setTextColor(atyParam.getResources().getColor(
						R.color.text_color_green));
				tvFontM.setTextColor(atyParam.getResources().getColor(
						R.color.text_color_main));
				tvFontL.setTextColor(atyParam.getResources().getColor(
						R.color.text_color_main));
				break;
			case 1:
				tvFontS.setTextColor(atyParam.getResources().getColor(
						R.color.text_color_main));
				tvFontM.setTextColor(atyParam.getResources().getColor(
						R.color.text_color_green));
				tvFontL.setTextColor(atyParam.getResources().getColor(
						R.color.text_color_main));
				break;
			case 2:
				tvFontS.setTextColor(atyParam.getResources().getColor(
						R.color.text_color_main));
				tvFontM.setTextColor(atyParam.getResources().getColor(
						R.color.text_color_main));
				tvFontL.setTextColor(atyParam.getResources().getColor(
						R.color.text_color_green));
				break;
			}
		}
	}

	/**
	 * A collectFlag of 1 shows icon_collect2 with yellow text; any other value shows icon_collect1
	 * with the main text color.
	 */
	public void show(View anchor, int collectFlag) {
		this.mCollectFlag = collectFlag;
		if (mCollectFlag == 1) {
			ivCollect.setImageResource(R.drawable.icon_collect2);
			tvCollect.setTextColor(atyParam.getResources().getColor(
					R.color.yellow));
		} else {
			ivCollect.setImageResource(R.drawable.icon_collect1);
			tvCollect.setTextColor(atyParam.getResources().getColor(
					R.color.text_color_main));
		}

		// The window is placed below the anchor; popupWindow stays null until initPopupWindow has
		// run.
		popupWindow.showAsDropDown(anchor);
	}
}
