/*
 * Base activity for a one-level list of exam papers. onCreate reads the intent extras, sets up a
 * ListView whose AdapterExamSubjectPaper is built over mDataList and mUseFor, and then asks the
 * subclass to load data. Item taps are forwarded unchanged to handlerItemClick. setSkin switches
 * the top bar, layout and divider colour between day and night.
 */
package com.zaltevel.accountant369.ui.exam;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.Topbar;
import com.zaltevel.accountant369.framework.util.AspLog;
import com.zaltevel.accountant369.ui.adapter.AdapterExamSubjectPaper;
import com.zaltevel.accountant369.ui.model.ExamPaperInfo;
import com.zaltevel.accountant369.ui.skin.SkinLayout;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：一级列表界面基本类
 */
public abstract class BaseListViewActivity extends SkinableActivity {
	public static final String TAG = "BaseListViewActivity";
	private ListView listView;
	AdapterExamSubjectPaper mAdapterExamSubjectPaper = null;
	/**
	 * Starts empty and is handed to the adapter in initView; subclasses fill it from getNetData.
	 */
	List<ExamPaperInfo.Paper> mDataList = new ArrayList<ExamPaperInfo.Paper>();
	public String mUseFor;
	public int mSubjectId;
	private String mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);

		// initParams must run first because the title and mUseFor are used in initView; getNetData
		// comes last, once the adapter is attached.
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
	 * 功能描述：数据初始化
	 */
	private void initView() {
		// 取得各控件
		Topbar.setTitle(this, mTitle + "");
		Topbar.back(this);
		listView = (ListView) findViewById(R.id.lv_list);
		// 为列表注册监听器
		listView.setOnItemClickListener(itemClickListener);
		// 为列表设置适配器
		mAdapterExamSubjectPaper = new AdapterExamSubjectPaper(BaseListViewActivity.this, mDataList,
				mUseFor);
		// 为填充好的列表设置数据
		listView.setAdapter(mAdapterExamSubjectPaper);
		
		// 设置界面显示信息
		setViewInfo();
	}

	public void setViewInfo() {

	}

	/**
	 * 功能描述：获取网络数据
	 * 
	 * @param useFor
	 */
	public abstract void getNetData(String useFor);

	/**
	 * 功能描述：条目点击事件
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> klist, View v, int idx, long id) {
			handlerItemClick(klist, v, idx, id);
		}
	};

	public abstract void handlerItemClick(AdapterView<?> klist, View v,
			int idx, long id);

	@Override
	protected void setSkin() {
		Topbar.toggleSkin(BaseListViewActivity.this);
		SkinLayout.toggleSkin(BaseListViewActivity.this);
		// A skin type of 1 selects the night line colour; any other value selects the day colour,
		// with a 1-pixel divider either way.
		int skinType = SkinManager.getInstance(BaseListViewActivity.this)
				.getCurrSkinType();

		// 1：夜间皮肤
		if (skinType == 1) {
			listView.setDivider(new ColorDrawable(getResources().getColor(
					R.color.line_main_night)));
			listView.setDividerHeight(1);
		} else {
			listView.setDivider(new ColorDrawable(getResources().getColor(
					R.color.line_main)));
			listView.setDividerHeight(1);
		}
	}
}
