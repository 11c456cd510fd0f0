/*
 * Builds the full-width top-bar dropdown that opens the history, wrong-book, collect-book and
 * notebook activities for the current subject. initPopupWindow inflates the menu and wires item
 * clicks through initPopupView to popClick. It then creates a PopupWindow whose dismiss always
 * resets the top-bar button icon, stretches the content to screen height so taps below the menu
 * reach its touch listener, and registers for skin changes. setSkin recolors the menu background
 * and divider lines for the saved day or night mode, using views bound during initPopupWindow.
 */
package com.zaltevel.accountant369.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.HomePageFragment;
import com.zaltevel.accountant369.ui.skin.ISkin;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.Skinable;
import com.zaltevel.accountant369.ui.student.CollectBookActivity;
import com.zaltevel.accountant369.ui.student.HistoryActivity;
import com.zaltevel.accountant369.ui.student.NoteBookActivity;
import com.zaltevel.accountant369.ui.student.WrongBookActivity;

//弹出菜单
public class MenuPopupTopbarRight extends PopupWindow implements ISkin {
	public static final String TAG = "MenuPopupTopbarRight";

	private Activity atyParam; // 父activity
	private ImageButton imgBtn;
	private LinearLayout llPopupMenu;
	/**
	 * Created in initPopupWindow; the click, touch and key listeners all close the menu through
	 * it, so that method must have run before any of them fire.
	 */
	private PopupWindow popupWindow;

	private View line1, line2, line3;
	private View verticalLine1, verticalLine2, verticalLine3, verticalLine4;

	/**
	 * Only stores references; nothing is built until initPopupWindow.
	 */
	public MenuPopupTopbarRight(Activity aty, ImageButton btnMenu) {
		this.atyParam = aty;
		this.imgBtn = btnMenu;
	}

	/**
	 * 创建PopupWindow
	 */
	public PopupWindow initPopupWindow() {
		// 获取屏幕宽和高
		WindowManager wm = (WindowManager) atyParam
				.getSystemService(Context.WINDOW_SERVICE);
		// heightPixels becomes the content's minimum height below, so a 1280 px tall display makes
		// the content at least 1280 px tall.
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
		int widthPixels = mDisplayMetrics.widthPixels;
		int heightPixels = mDisplayMetrics.heightPixels;
		View popupWindowView = atyParam.getLayoutInflater().inflate(
				R.layout.activity_popup_menu, null);

		// Item listeners are bound before the window exists; popClick only touches popupWindow
		// when a click happens, after the assignment below.
		initPopupView(popupWindowView);

		// Overriding dismiss resets the button icon on every close, including closes the window
		// triggers itself on outside touches or Back.
		popupWindow = new PopupWindow(atyParam) {
			// 退出后需要改变icon图标
			@Override
			public void dismiss() {
				super.dismiss();
				changeImgResource();
			};
		};

		// The width spans the parent, and the wrap-content height grows to the content's minimum
		// height set below.
		popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置popupWindow的view
		popupWindow.setContentView(popupWindowView);
		// 设置popuwindow高度，为了使点菜单区域外的点击可以消除popupwindow，大于等于某一值即可
		popupWindowView.setMinimumHeight(heightPixels);

		// A style of 0 turns off the window's show and hide animation.
		popupWindow.setAnimationStyle(0);
		// On older platform versions a PopupWindow only closes on outside touch or Back when it
		// has a background drawable.
		popupWindow.setBackgroundDrawable(atyParam.getResources().getDrawable(
				R.drawable.bg_blackhalf));

		llPopupMenu = (LinearLayout) popupWindowView
				.findViewById(R.id.ll_popup_menu);
		// 设置触屏监听事件，消除PopupWindow
		popupWindowView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				LogUtil.verbose(TAG, "onTouch=" + event.getAction());
				int height = popupWindowView.findViewById(R.id.ll_popup_menu)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Any release whose y differs from the top of ll_popup_menu closes the menu.
					// Because the content is as tall as the screen, this covers taps below the
					// menu, and every touch is consumed.
					if (y > height || y < height) {
						LogUtil.verbose(TAG, "onTouchclick=" + event.getAction());
						popupWindow.dismiss();
						changeImgResource();
					}
				}
				return true;
			}
		});

		// 获取焦点
		llPopupMenu.setFocusable(true);
		// Touch-mode focus lets the menu layout get key events while the window is open.
		llPopupMenu.setFocusableInTouchMode(true);
		// 设置按键监听
		llPopupMenu.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
				// 展开Menu或者回退
				LogUtil.verbose(TAG, "onKey=" + arg1);

				// 按下Back键，且已经显示菜单
				if (arg2.getAction() == KeyEvent.ACTION_DOWN
						&& arg1 == KeyEvent.KEYCODE_BACK) {
					LogUtil.verbose(TAG, "onKeyClick=" + arg1);
				}
				// The menu closes on every key event and action, not only on Back, because the
				// check above only logs. Returning false passes the event on.
				popupWindow.dismiss();
				changeImgResource();

				return false;
			}
		});
		// Focusable lets the window take key input, and outside-touchable with the background
		// drawable lets taps outside it close the window.
		popupWindow.setFocusable(true); // 设置可以获取焦点
		popupWindow.setTouchable(true); // 设置popupwindow可点击
		popupWindow.setOutsideTouchable(true); // 设置popupwindow可以外部点击

		// 注册皮肤变化观察者
		Skinable.getInstance(atyParam).registerObserver(this);
		return popupWindow;
	}

	/**
	 * 初始化菜单视图
	 */
	private void initPopupView(View v) {
		line1 = v.findViewById(R.id.line1);
		line2 = v.findViewById(R.id.line2);
		line3 = v.findViewById(R.id.line3);

		verticalLine1 = v.findViewById(R.id.vertical_line1);
		verticalLine2 = v.findViewById(R.id.vertical_line2);
		verticalLine3 = v.findViewById(R.id.vertical_line3);
		verticalLine4 = v.findViewById(R.id.vertical_line4);

		LinearLayout layoutHistory = (LinearLayout) v
				.findViewById(R.id.ll_history);
		LinearLayout layoutWrong = (LinearLayout) v.findViewById(R.id.ll_wrong);
		LinearLayout layoutCollection = (LinearLayout) v
				.findViewById(R.id.ll_collection);
		LinearLayout layoutNotebook = (LinearLayout) v
				.findViewById(R.id.ll_notebook);
		LinearLayout layoutRank = (LinearLayout) v.findViewById(R.id.ll_rank);

		layoutHistory.setOnClickListener(popClick);
		layoutWrong.setOnClickListener(popClick);
		layoutCollection.setOnClickListener(popClick);
		layoutNotebook.setOnClickListener(popClick);
		layoutRank.setOnClickListener(popClick);
	}

	/**
	 * Each item closes the menu before starting its screen, and each passes subjectId as
	 * HomePageFragment.subjectType + 1.
	 */
	View.OnClickListener popClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_history:
				Log.v(TAG, "click popup menu history...");
				popupWindow.dismiss();
				changeImgResource();

				Intent historyIntent = new Intent();
				// subjectId is read from HomePageFragment.subjectType at click time, not when the
				// menu is built.
				historyIntent.setClass(atyParam, HistoryActivity.class);

				int mSubjectId = HomePageFragment.subjectType + 1;
				historyIntent.putExtra("subjectId", mSubjectId);
				atyParam.startActivity(historyIntent);
				break;
			case R.id.ll_wrong:

				Log.v(TAG, "click popup menu wrong...");
				popupWindow.dismiss();
				changeImgResource();

				// 错题集activity
				Intent intent = new Intent();
				intent.setClass(atyParam, WrongBookActivity.class);

				int subjectId = HomePageFragment.subjectType + 1;
				intent.putExtra("subjectId", subjectId);
				atyParam.startActivity(intent);
				break;
			case R.id.ll_collection:
				Log.v(TAG, "click popup menu collection...");
				popupWindow.dismiss();
				changeImgResource();
				// 收藏集
				Intent intentColl = new Intent();
				intentColl.setClass(atyParam, CollectBookActivity.class);
				int subjectColId = HomePageFragment.subjectType + 1;
				intentColl.putExtra("subjectId", subjectColId);
				atyParam.startActivity(intentColl);
				break;
			case R.id.ll_notebook:

				Log.v(TAG, "click popup menu notebook...");
				popupWindow.dismiss();
				changeImgResource();

				// 笔记本
				Intent intentNote = new Intent(atyParam, NoteBookActivity.class);

				int subjectNoteId = HomePageFragment.subjectType + 1;
				intentNote.putExtra("subjectId", subjectNoteId);
				atyParam.startActivity(intentNote);
				break;
			// Rank only logs; the menu stays open and no activity starts.
			case R.id.ll_rank:
				// 排名
				Log.v(TAG, "click popup menu rank...");

				break;

			default:
				break;
			}
		}
	};

	/**
	 * dismiss() also calls this, so listeners that call both set the same image twice.
	 */
	private void changeImgResource() {
		// 更改popupwindows button 的 背景图
		if (imgBtn != null) {
			imgBtn.setImageResource(R.drawable.topbar_right_nav1);
		}
	}
	
	/*
	 * 设置皮肤样式
	 */
	@Override
	public void setSkin() {
		// A saved mode of 1 gets night colors, and any other value gets day colors. This relies on
		// llPopupMenu and the line views being bound in initPopupWindow, which registers this
		// observer only after binding them.
		Log.v(TAG, "popup menu....");
		// 1为夜间模式
		if (SkinManager.getInstance(atyParam).getSavedMode() == 1) {
			//夜间模式
			llPopupMenu.setBackgroundResource(R.color.bg_color_main_skin_night);
			line1.setBackgroundResource(R.color.line_main_night);
			line2.setBackgroundResource(R.color.line_main_night);
			line3.setBackgroundResource(R.color.line_main_night);
			
			verticalLine1.setBackgroundResource(R.color.line_main_night);
			verticalLine2.setBackgroundResource(R.color.line_main_night);
			verticalLine3.setBackgroundResource(R.color.line_main_night);
			verticalLine4.setBackgroundResource(R.color.line_main_night);
				
		} else {
			//日间模式
			llPopupMenu.setBackgroundResource(R.color.bg_color_main_skin_day);
			line1.setBackgroundResource(R.color.line_main);
			line2.setBackgroundResource(R.color.line_main);
			line3.setBackgroundResource(R.color.line_main);
			
			verticalLine1.setBackgroundResource(R.color.line_main);
			verticalLine2.setBackgroundResource(R.color.line_main);
			verticalLine3.setBackgroundResource(R.color.line_main);
			verticalLine4.setBackgroundResource(R.color.line_main);
		}
	}
}
