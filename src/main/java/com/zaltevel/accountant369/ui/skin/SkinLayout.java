package com.zaltevel.accountant369.ui.skin;

import android.app.Activity;
import android.widget.LinearLayout;

import com.zaltevel.acc369.R;

/**
 * 主题皮肤布局工具类 <br>
 * 根据当前皮肤类型切换主布局(R.id.ll_main_layout)的背景色.
 */
public class SkinLayout {
	
	public static void toggleSkin(Activity actitivity){
		// A missing ll_main_layout makes findViewById return null, and setBackgroundResource then
		// throws a NullPointerException. Any skin type other than MODE_NIGHT gets the day color.
		LinearLayout  llMainLayout = (LinearLayout) actitivity.findViewById(R.id.ll_main_layout);
    	if (SkinManager.getInstance(actitivity).getSavedMode() == SkinManager.MODE_NIGHT) {
    		llMainLayout.setBackgroundResource(R.color.bg_color_main_skin_night);
	    		
		} else {
			llMainLayout.setBackgroundResource(R.color.bg_color_main_skin_day);
			
		}
	}
}
