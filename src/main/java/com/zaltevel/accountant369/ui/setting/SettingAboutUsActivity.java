/*
 * Shows the about page with a back button and title, and colours its main layout for the saved
 * night or day skin.
 */
package com.zaltevel.accountant369.ui.setting;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;

public class SettingAboutUsActivity extends SkinableActivity {

	private LinearLayout aboutLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		
		TopBarHelper.showBackButton(this);
		TopBarHelper.setTitle(this, getResources().getString(R.string.about_us));
		
		// Looks up the layout that applySkin recolours; applySkin uses it without a null check.
		setupSkin();
	}

	private void setupSkin() {
		aboutLayout = (LinearLayout) findViewById(R.id.ll_about);
	}
	
	@Override
	protected void applySkin() {
		TopBarHelper.applyTopBarTheme(this);
		// Saved mode 1 means night; any other value falls back to day colours.
		if (SkinManager.getInstance(this).getSavedMode() == 1) {
			// 夜间模式
			aboutLayout.setBackgroundResource(R.color.bg_color_main_skin_night);
		} else {
			// 日间模式
			aboutLayout.setBackgroundResource(R.color.bg_color_main_skin_day);
		}
	}
}
