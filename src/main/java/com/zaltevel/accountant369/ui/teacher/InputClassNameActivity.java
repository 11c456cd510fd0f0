/*
 * First step of adding a class: a single name input, with a Continue action in the top bar handled
 * by ClassNameNextClickListener. onCreate builds the listener before initViews hands it to the top
 * bar, then registers the screen with ManageActivity.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.skin.SkinBackground;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinResources;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;

public class InputClassNameActivity extends SkinableActivity {

	/**
	 * Package-private, so classes in this package can read the entered name.
	 */
	EditText classNameInput;

	public View.OnClickListener confirmClickListener;

	private LinearLayout itemLayout;

	private int skinId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_input_class_name);

		setupSkin();
		// Must run before initViews, which passes confirmClickListener to the top bar.
		createListeners();
		initViews();
		afterInit();

		ManageActivity.getInstance().addActivity(this);

	}

	private void initViews() {
		TopBarHelper.showBackButton(this);
		TopBarHelper.setTitle(this, R.string.add_new_class);
		TopBarHelper.setRightText(this, getResources().getString(R.string._continue), confirmClickListener);
		itemLayout = (LinearLayout) findViewById(R.id.ll_item);
		classNameInput = (EditText) findViewById(R.id.et_input);
	}

	/**
	 * Empty hooks called from onCreate; subclasses can override them.
	 */
	public void setupSkin() {

	};

	public void createListeners() {
		confirmClickListener = new ClassNameNextClickListener(this);
	}

	public void afterInit() {

	}

	@Override
	protected void applySkin() {
		TopBarHelper.applyTopBarTheme(this);
		SkinBackground.applyBackground(this);

		// Kept in a field as well as being used for the item background.
		skinId = SkinManager.getInstance(this).getMode();

		itemLayout.setBackgroundResource(SkinResources.getResId(skinId, "bg_color_list_item"));
	}
}
