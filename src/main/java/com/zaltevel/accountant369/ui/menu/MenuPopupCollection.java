/*
 * Builds a focusable popup from the collection layout, half the display width and the full display
 * height, and closes it when a touch is released.
 */
package com.zaltevel.accountant369.ui.menu;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.zaltevel.acc369.R;

public class MenuPopupCollection extends PopupWindow {
	public static final String TAG = "MenuPopupCollection";
	private Activity atyParam;
	private ImageButton imgBtn;
	private PopupWindow popupWindow;

	public MenuPopupCollection(Activity aty, ImageButton btnMenu) {
		this.atyParam = aty;
		this.imgBtn = btnMenu;
		initPopWindows();
	}

	private void initPopWindows() {

		// Width and height come from the display, so a 720 x 1280 display gives a 360 x 1280
		// popup.
		int temp = atyParam.getWindowManager().getDefaultDisplay().getWidth();
		int screenWidth = temp / 2; // popwindows宽度
		int screenHeight = atyParam.getWindowManager().getDefaultDisplay()
				.getHeight(); // popwindows高度

		View popupWindow_view = atyParam.getLayoutInflater().inflate(
				R.layout.activity_collection_popwindows, null, false);

		popupWindow = new PopupWindow(popupWindow_view, screenWidth,
				screenHeight, true);

		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				int height = popupWindow_view.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Any release whose y differs from the content view's top closes the popup and
					// resets the menu button icon; every touch is consumed by returning true.
					if (y > height || y < height) {
						popupWindow.dismiss();
						// 更改popupwindows button 的 背景图
						imgBtn.setImageResource(R.drawable.icon_more);
					}
				}
				return true;
			}
		});

	}

}
