/*
 * Paints the root LinearLayout with id ll_main_layout in the day or night main background color.
 * The Activity variant asks SkinManager.getMode, which returns MODE_DAY without reading
 * preferences. The View variant asks getSavedMode, which reads the current user's stored mode.
 */
package com.zaltevel.accountant369.ui.skin;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltevel.acc369.R;

public class SkinBackground {

	public static void applyBackground(Activity activity) {
		// The layout must contain a LinearLayout with this id; otherwise the cast or the
		// setBackgroundResource call fails.
		LinearLayout backgroundLayout = (LinearLayout) activity
				.findViewById(R.id.ll_main_layout);
		int currentMode = SkinManager.getInstance(activity).getMode();
		if (currentMode == SkinManager.MODE_NIGHT) {
			backgroundLayout
					.setBackgroundResource(R.color.bg_color_main_skin_night);
		} else {
			backgroundLayout
					.setBackgroundResource(R.color.bg_color_main_skin_day);
		}
	}

	public static void applyBackground(View view) {
		LinearLayout backgroundLayout = (LinearLayout) view
				.findViewById(R.id.ll_main_layout);
		int currentMode = SkinManager.getInstance(view.getContext())
				.getSavedMode();
		if (currentMode == SkinManager.MODE_NIGHT) {
			backgroundLayout
					.setBackgroundResource(R.color.bg_color_main_skin_night);
		} else {
			backgroundLayout
					.setBackgroundResource(R.color.bg_color_main_skin_day);
		}
	}

}
