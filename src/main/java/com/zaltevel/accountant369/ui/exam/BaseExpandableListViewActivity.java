/*
 * Base activity for a two-level list screen. onCreate reads the intent extras, builds the list
 * around a subclass-supplied adapter and then asks the subclass to load data for mUseFor. Child
 * taps are forwarded to handlerChildClick, and setSkin recolours the top bar, layout and dividers
 * for day or night.
 */
package com.zaltevel.accountant369.ui.exam;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.Topbar;
import com.zaltevel.accountant369.framework.util.AspLog;
import com.zaltevel.accountant369.ui.skin.SkinLayout;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;

/**
 * 类描述：一级二级列表基类
 */
public abstract class BaseExpandableListViewActivity extends SkinableActivity {
	public static final String TAG = "BaseExpandableListViewActivity";
	ExpandableListView eListView = null;
	BaseExpandableListAdapter mAdapter = null;
	LinearLayout llSelect;
	private String mTitle;
	public String mUseFor;
	public int mSubjectId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expandable_listview);

		// The order matters: initView uses the title from initParams, and getNetData runs after
		// the adapter is attached, so loaded data has a list to show in.
		initParams();
		initView();
		getNetData(mUseFor);
	}

	/**
	 * 功能描述：设置传入参数值变量
	 */
	private void initParams() {
		// 取得传入参数值
		mUseFor = getIntent().getStringExtra("useFor");
		mTitle = getIntent().getStringExtra("title");
		// Missing "subjectId" falls back to 1.
		mSubjectId = getIntent().getIntExtra("subjectId", 1);
		AspLog.v(TAG, mTitle + "," + mUseFor + "," + mSubjectId);
	}

	/**
	 * 功能描述：初始化页面
	 */
	private void initView() {
		Topbar.back(this);
		// 取得各控件
		Topbar.setTitle(this, mTitle+"");
		llSelect = (LinearLayout) findViewById(R.id.ll_select);
		eListView = (ExpandableListView) findViewById(R.id.elv_list);
		// 常量设置
		llSelect.setVisibility(View.GONE);
		// 控件初始化
		mAdapter = setAdapter();
		// 为列表绑定数据源
		eListView.setAdapter(mAdapter);
		// Passing null removes the default group expand indicator.
		eListView.setGroupIndicator(null);
		eListView.setOnChildClickListener(onChildClickListener);
		// 设置界面显示信息
		setViewInfo();
	}

	/**
	 * 功能描述：设置界面显示信息
	 */
	public void setViewInfo() {

	}

	/**
	 * 功能描述：获取网络数据
	 * 
	 * @param useFor
	 */
	public abstract void getNetData(String useFor);

	/**
	 * 功能描述：设置适配器
	 * 
	 * @return
	 */
	public abstract BaseExpandableListAdapter setAdapter();

	/**
	 * 功能描述：二级目录子项点击事件，交给handlerChildClick处理
	 */
	ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View occl,
				int groupPosition, int childPosition, long id) {
			// The subclass's return value is passed back to ExpandableListView as the result of
			// the click.
			return handlerChildClick(parent, occl, groupPosition, childPosition,
					id);
		}
	};

	public abstract boolean handlerChildClick(ExpandableListView parent,
			View occl, int groupPosition, int childPosition, long id);

	@Override
	protected void setSkin() {
		Topbar.toggleSkin(BaseExpandableListViewActivity.this);
		SkinLayout.toggleSkin(BaseExpandableListViewActivity.this);
		// Uses getCurrSkinType; a value of 1 picks the night line colour for both group and child
		// dividers, and any other value picks the day colour.
		int skinType = SkinManager
				.getInstance(BaseExpandableListViewActivity.this)
				.getCurrSkinType();

		// 1：夜间皮肤
		if (skinType == 1) {
			eListView.setDivider(new ColorDrawable(getResources().getColor(
					R.color.line_main_night)));
			eListView.setChildDivider(new ColorDrawable(getResources().getColor(
					R.color.line_main_night)));
			eListView.setDividerHeight(1);
		} else {
			eListView.setDivider(new ColorDrawable(getResources().getColor(
					R.color.line_main)));
			eListView.setChildDivider(new ColorDrawable(getResources().getColor(
					R.color.line_main)));
			eListView.setDividerHeight(1);
		}
	}
}
