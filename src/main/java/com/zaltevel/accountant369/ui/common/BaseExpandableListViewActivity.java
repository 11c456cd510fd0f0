/*
 * Base for screens that show a pull-to-refresh expandable list. onCreate inflates the shared
 * layout and reads the caller's intent extras and the session token. It then wires the adapter
 * from createAdapter and the list listeners, and calls loadData once. A pull down calls loadData
 * again. Subclasses supply the adapter and the loading, and end each refresh through
 * refreshComplete, which clears the list's refreshing state half a second later on the UI thread.
 */
package com.zaltevel.accountant369.ui.common;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.view.pulltorefresh.BasePullToRefreshExpandableListView;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;

public abstract class BaseExpandableListViewActivity extends SkinableActivity implements AdapterView.OnItemClickListener,
		ExpandableListView.OnChildClickListener, PullToRefreshBase.OnRefreshListener2 {

	public static final String logTag = "BaseExpandableListViewActivity";

	public static int pageSize = 20;

	public int pageIndex = 0;

	protected BasePullToRefreshExpandableListView refreshListView = null;

	public BaseExpandableListAdapter adapter = null;

	protected LinearLayout switchLayout;
	protected LinearLayout emptyContent;

	protected String userId;
	protected String useFor;
	protected int subjectId;

	private String title;

	public abstract BaseExpandableListAdapter createAdapter();

	public abstract void loadData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pulltorefresh_expandablelistview);
		initIntentData();
		initViews();
		loadData();
	}

	@Override
	protected void applySkin() {

	}

	private void initIntentData() {
		// userId is filled with the session token from UserManager.
		userId = UserManager.getInstance(this).getToken();
		useFor = this.getIntent().getStringExtra("useFor");
		title = this.getIntent().getStringExtra("title");
		// subjectId falls back to 1 when the intent carries no subjectId extra.
		subjectId = this.getIntent().getIntExtra("subjectId", 1);

		LogUtil.debug(logTag, title + "," + useFor + "," + subjectId);
	}

	private void initViews() {
		TopBarHelper.showBackButton(this);
		TopBarHelper.setTitle(this, title);
		TopBarHelper.hideRight(this);

		switchLayout = (LinearLayout) findViewById(R.id.ll_switch);
		refreshListView = (BasePullToRefreshExpandableListView) findViewById(R.id.elv_list);
		emptyContent = (LinearLayout) findViewById(R.id.ll_empty_content);

		adapter = this.createAdapter();
		refreshListView.getRefreshableView().setAdapter(adapter);
		// A null indicator removes the default expand and collapse arrow from group rows.
		refreshListView.getRefreshableView().setGroupIndicator(null);
		refreshListView.getRefreshableView().setOnItemClickListener(this);
		refreshListView.getRefreshableView().setOnChildClickListener(this);
		refreshListView.setOnRefreshListener(this);
		// setRefreshMode and setupSkin run only after the list and both layouts are found, so
		// overrides may use those fields.
		setRefreshMode();
		setupSkin();
	}

	protected void setupSkin() {
		LogUtil.debug(logTag, "parent setViewInfo.....");
		switchLayout.setVisibility(View.GONE);
		emptyContent.setVisibility(View.INVISIBLE);
		// Handing emptyContent to the list lets the list show it when the adapter has no rows; it
		// starts invisible until then.
		refreshListView.setEmptyView(emptyContent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		loadData();
	}

	protected void setRefreshMode() {
		// BOTH turns on both pull directions; a subclass overrides this to allow only one.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	public  void refreshComplete() {
		LogUtil.debug(logTag, "refreshComplete()...");
		try {
			// Posting on the list view runs ExpandableRefreshCompleter on the UI thread after 500
			// ms, so refreshComplete may be called from a background loader.
			refreshListView.postDelayed(new ExpandableRefreshCompleter(this), 500);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
