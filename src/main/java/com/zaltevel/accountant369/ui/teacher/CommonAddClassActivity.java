/*
 * Template for the list screens of the add-class flow. onCreate fixes the order: readIntent,
 * createListeners, initViews, which finds views, sets the adapter, calls setupSkin and attaches
 * listeners, and then loadData. When isManaged is set, the screen is also passed to
 * ManageActivity. Subclasses fill the four abstract hooks and may override setupSkin. The public
 * fields are shared with them and with listener classes.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.ui.common.EmptyViewHelper;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.skin.SkinBackground;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinResources;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;

/**
 * 
 * 添加班级流程的公共类
 * 
 */
public abstract class CommonAddClassActivity extends SkinableActivity {
	
	public TextView tipView;
	
	public TextView descView;
	
	public ListView listView;
	
	public Button addButton;
	
	/**
	 * Set inside createAdapter by the subclasses shown, and again from its return value in
	 * initViews.
	 */
	public BaseAdapter adapter;
	
	public View.OnClickListener confirmClickListener;
	
	public AdapterView.OnItemClickListener itemClickListener;
	
	/**
	 * Attached to addButton in initViews; if it is null, the button gets no click listener.
	 */
	public View.OnClickListener addClickListener;
	
	public LinearLayout topBarLayout;
	
	/**
	 * Subclasses can clear this to skip the addActivity call at the end of onCreate.
	 */
	protected boolean isManaged = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_class_listview);

		readIntent();
		
		// Listeners must exist before initViews attaches itemClickListener and addClickListener.
		createListeners();
		
		initViews();
		
		// Runs after the adapter is set, so loaded data can go straight into the adapter's list.
		loadData();
		
		if(isManaged){
			ManageActivity.getInstance().addActivity(this);
		}

	}

	/**
	 * 初始化视图控件
	 */
	public void initViews() {
		TopBarHelper.showBackButton(this);
		TopBarHelper.setTitle(this, getResources().getString(R.string.add_class));
		EmptyViewHelper.hideEmptyView(this);
		
		tipView = (TextView)findViewById(R.id.tv_tip);
		descView = (TextView)findViewById(R.id.tv_desc);
		listView = (ListView)findViewById(R.id.lv_list);
		addButton = (Button)findViewById(R.id.btn_add);
		topBarLayout = (LinearLayout)findViewById(R.id.ll_topbar);
		
		// The add button starts hidden on every screen built on this class.
		addButton.setVisibility(View.GONE);
		
		adapter = createAdapter();
		listView.setAdapter(adapter);
		
		// Called after the views and adapter exist, so subclasses can fill tipView and descView or
		// add list headers.
		setupSkin();
		
		listView.setOnItemClickListener(itemClickListener);
		addButton.setOnClickListener(addClickListener);
	}
	
	/***
	 * 子类在此设置标题栏和提示文字
	 */
	public void setupSkin(){};
	
	@Override
	protected void applySkin() {
		TopBarHelper.applyTopBarTheme(this);
		SkinBackground.applyBackground(this);
		
		int skinId = SkinManager.getInstance(this).getMode();
		listView.setDivider(new ColorDrawable(getResources().getColor(SkinResources.getResId(skinId, "line_color_main"))));
		listView.setDividerHeight(1);
		addButton.setBackgroundResource(SkinResources.getResId(skinId, "bg_color_component_highlight"));
	}
	
	public abstract void readIntent();
	
	public abstract BaseAdapter createAdapter();
	
	public abstract void loadData();
	
	public abstract void createListeners();
}
