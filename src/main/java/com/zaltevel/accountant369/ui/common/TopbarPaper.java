/*
 * Recolors a top bar found inside a given view rather than an activity. It uses night colors when
 * the saved skin mode is 1 and day colors for any other mode, and here the bar is a LinearLayout
 * with id lt_ex_top_bar.
 */
package com.zaltevel.accountant369.ui.common;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.skin.SkinManager;

public class TopbarPaper {

	/**
	 * <p/>
	 * Description: 切换主题皮肤
	 *
	 * @param view 顶部栏所在的View
	 */
	public static void toggleSkin(View view) {
		LinearLayout llTopbar = (LinearLayout)view.findViewById(R.id.lt_ex_top_bar);
		View topbarLine = view.findViewById(R.id.topbar_line);
		int skinType = SkinManager.getInstance(view.getContext()).getSavedMode();

		// Logs the mode and both views before they are used, so a null view appears in the log
		// before the failure.
		Log.v("AnswersCard", "skinType:" + skinType + " ll: " + llTopbar + " line:" + topbarLine);

		// skin type 1 is the night skin
		if (skinType == 1) {
			llTopbar.setBackgroundResource(R.color.bg_color_list_item_night);
			topbarLine.setBackgroundResource(R.color.line_main_night);
		} else {
			llTopbar.setBackgroundResource(R.color.bg_color_list_item_day);
			topbarLine.setBackgroundResource(R.color.line_main);
		}
	}
}
