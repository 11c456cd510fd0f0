/*
 * Base for screens that show a pull-to-refresh list backed by a plain adapter. onCreate inflates
 * the layout and reads the intent extras, the class id and the session token. It then builds the
 * list and its helpers and calls loadData(useFor) once. Through ListViewRefreshListener, pulling
 * down calls loadData again and pulling up calls loadMore. Taps reach onItemClicked with the
 * position shifted by ListViewItemClickListener. ListViewDataObserver toggles the empty view
 * whenever the adapter reports a change. refreshComplete ends a refresh half a second later on the
 * UI thread.
 */
package com.zaltevel.accountant369.ui.common;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.ActivityUtils;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.view.pulltorefresh.BasePullToRefreshListView;
import com.zaltevel.accountant369.ui.skin.SkinBackground;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public abstract class BaseListViewActivity extends SkinableActivity {

	public static final String logTag = "BaseListViewActivity";

	public static int pageSize = 20;

	public int pageIndex = 0;

	public BasePullToRefreshListView listView;
	public BaseAdapter adapter = null;

	public String useFor;
	public int subjectId;

	private String title;

	public View emptyView;

	public void onListReady() {
	}

	public abstract BaseAdapter createAdapter();

	public abstract void onItemClicked(AdapterView<?> parent, View view,
			int position, long id);

	public abstract void loadData(String useFor);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pull_to_refresh_listview);
		initIntentData();
		initData();
		initViews();
		loadData(useFor);
	}

	private void initIntentData() {
		useFor = this.getIntent().getStringExtra("useFor");
		title = this.getIntent().getStringExtra("title");
		// subjectId falls back to 1 when the extra is absent.
		subjectId = this.getIntent().getIntExtra("subjectId", 1);

		LogUtil.debug(logTag, title + "," + useFor + "," + subjectId);
	}

	private void initViews() {
		TopBarHelper.setTitle(this, title + "");
		TopBarHelper.showBackButton(this);

		listView = (BasePullToRefreshListView) findViewById(R.id.pull_listview);
		// The two true flags make the universal image loader pause while the list scrolls and
		// while it flings.
		listView.getRefreshableView().setOnScrollListener(
				new PauseOnScrollListener(ImageLoader.getInstance(), true,
						true));
		adapter = this.createAdapter();
		listView.setOnRefreshListener(new ListViewRefreshListener(this));
		listView.getRefreshableView().setAdapter(adapter);
		listView.getRefreshableView().setOnItemClickListener(itemClickListener);
		// The observer is registered after the adapter is built, so each notifyDataSetChanged from
		// a subclass shows or hides the empty view.
		adapter.registerDataSetObserver(new ListViewDataObserver(this));

		// The over-scroll glow is turned off on the inner list.
		listView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		setRefreshMode();
		// onListReady runs last, once the adapter, listeners and refresh mode are in place, so a
		// subclass can adjust the finished list here.
		onListReady();
	}

	/**
	 * This is initialized along with the object, so it already exists when initViews attaches it.
	 */
	AdapterView.OnItemClickListener itemClickListener = new ListViewItemClickListener(this);

	@Override
	protected void applySkin() {
		TopBarHelper.applyTopBarTheme(this);
		SkinBackground.applyBackground(this);
		// mode 1 is the night skin
		if (SkinManager.getInstance(this).getMode() == 1) {
			listView.getRefreshableView().setDivider(
					new ColorDrawable(getResources().getColor(
							R.color.line_main_night)));
			// The divider is one pixel tall in both skins; only its colour differs.
			listView.getRefreshableView().setDividerHeight(1);
		} else {
			listView.getRefreshableView().setDivider(
					new ColorDrawable(getResources().getColor(R.color.line_main)));
			listView.getRefreshableView().setDividerHeight(1);
		}
	}

	/** 设置刷新模式 **/
	protected void setRefreshMode() {
		// BOTH allows a pull-down reload and a pull-up loadMore; a subclass overrides this to
		// allow one direction only.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	public void loadMore() {
	}

	// ---- what the class-exercise list (ui.student.ClassExerciseListActivity) uses

	public String classId;
	public String userId;
	/** The server's total count of the list's items. */
	public int totalCount;
	protected String emptyText;

	/** Reads the class extra and the user's session; runs before the views are set up. */
	protected void initData() {
		classId = getIntent().getStringExtra("classId");
		// userId holds the session token from UserManager, not a value from the intent.
		userId = UserManager.getInstance(this).getToken();
	}

	protected void setEmptyText() {
		emptyText = "";
	}

	/** Loads page 1; ClassExerciseListActivity loads here, reached from its loadData. */
	public void loadFirstPage() {
	}

	public void stopLoading() {
		// This delegates to refreshComplete, so it too ends the refresh after the 500 ms delay.
		refreshComplete();
	}

	/** A row tap on ClassExerciseListActivity, reached from its onItemClicked. */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	public void refreshComplete() {
		LogUtil.debug(logTag, "refreshComplete()...");
		try {
			// postDelayed on the list view runs ListViewRefreshCompleter on the UI thread, so this
			// may be called from a background loader.
			listView.postDelayed(new ListViewRefreshCompleter(this), 500);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
