/*
 * Shows the two ways to add a class, under a titled top bar with a back button and no right
 * action. onCreate reads the organId extra, finds the two option rows with their titles,
 * descriptions and divider, and sets the fixed texts. It then attaches one shared
 * AddClassWayClickListener to both rows and registers the activity with ManageActivity. applySkin
 * recolours the top bar, background, both rows and the divider for the current skin mode.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.skin.SkinBackground;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinResources;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;

public class SelectAddClassActivity extends SkinableActivity {
	/**
	 * Read from the organId extra; getStringExtra gives null when the caller did not set it.
	 */
	public String organId;
	
	private LinearLayout wayOneLayout;
	private LinearLayout wayTwoLayout;
	private TextView wayOneText;
	private TextView wayTwoText;
	private TextView descOneText;
	private TextView descTwoText;
	private View dividerView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_add_class);
		// Runs before initViews, so organId is set before either row can be clicked.
		readIntent();
		initViews();
		initPlaceholder();
		ManageActivity.getInstance().addActivity(this);
	}
	
	private void readIntent(){
		organId = getIntent().getStringExtra("organId");
	}

	private void initViews() {
		TopBarHelper.showBackButton(this);
		String titleText = getResources().getString(R.string.add_class);
		TopBarHelper.setTitle(this, titleText);
		TopBarHelper.hideRight(this);

		wayOneLayout = (LinearLayout) findViewById(R.id.ll_way1);
		wayTwoLayout = (LinearLayout) findViewById(R.id.ll_way2);

		wayOneText = (TextView) findViewById(R.id.tv_way1);
		wayTwoText = (TextView) findViewById(R.id.tv_way2);
		
		descOneText = (TextView) findViewById(R.id.tv_desc1);
		descTwoText = (TextView) findViewById(R.id.tv_desc2);
		
		dividerView = (View) findViewById(R.id.line);

		setTexts();
		bindClickListeners();
	}
	
	private void setTexts(){
		wayOneText.setText(R.string.add_class_way1);
		wayTwoText.setText(R.string.add_class_way2);
		
		descOneText.setText(R.string.add_class_desc1);
		descTwoText.setText(R.string.add_class_desc2);
	}
	
	private void initPlaceholder(){
	}
	
	private void bindClickListeners(){
		wayOneLayout.setOnClickListener(clickListener);
		wayTwoLayout.setOnClickListener(clickListener);
	}
	
	/**
	 * A field initializer runs during construction, before onCreate, so the listener already
	 * exists when bindClickListeners attaches it to both rows.
	 */
	View.OnClickListener clickListener = new AddClassWayClickListener(this);
	
	@Override
	protected void applySkin(){
		TopBarHelper.applyTopBarTheme(this);
		SkinBackground.applyBackground(this);
		// Both rows resolve the same named resource for the mode, so they keep a matching
		// background in every skin.
		int skinMode = SkinManager.getInstance(this).getMode();
		wayOneLayout.setBackgroundResource(SkinResources.getResId(skinMode, "bg_color_list_item"));
		wayTwoLayout.setBackgroundResource(SkinResources.getResId(skinMode, "bg_color_list_item"));		
		dividerView.setBackgroundResource(SkinResources.getResId(skinMode, "line_color_main"));
	}
}
