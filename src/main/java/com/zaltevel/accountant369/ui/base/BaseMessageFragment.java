/*
 * A base fragment for a paged pull-to-refresh list. onCreateView inflates a shared layout, reads
 * the activity and the user's token, wires the list to the adapter from createAdapter, and then
 * calls loadData. The fragment itself listens for item clicks and for pulls, from both ends by
 * default. Subclasses supply the adapter, the loading and the handlers, and call refreshComplete
 * when a load ends. pageIndex and pageSize are kept for subclasses to page with.
 */
package com.zaltevel.accountant369.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zaltevel.accountant369.framework.accutils.UserManager;

import android.support.annotation.NonNull;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.view.pulltorefresh.BasePullToRefreshListView;

public abstract class BaseMessageFragment extends Fragment implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private static final String TAG = "BaseMessageFragment";

    /**
     * This is static and not final. Its value is copied into pageSize when each fragment is
     * constructed, so a later change only affects fragments created afterwards.
     */
    protected static int PAGE_SIZE = 20;

    protected int pageSize = PAGE_SIZE;

    public Activity activity;

    protected String sessionId;

    public BasePullToRefreshListView listView;

    public BaseAdapter adapter;

    public int pageIndex;

    @Override
    @NonNull
    public View onCreateView(LayoutInflater inflater,
            @NonNull ViewGroup container, @NonNull Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.view_simple_pulltorefresh_listview, null);

        // The order matters: activity and sessionId must be set before the views, and loadData
        // runs last.
        initData();
        initViews(view);
        loadData();
        return view;
    }

    // 初始化数据
    protected void initData() {
        activity = getActivity();
        sessionId = UserManager.getInstance(activity).getToken();
    }

    // 初始化UI
    protected void initViews(View view) {
        listView = (BasePullToRefreshListView) view.findViewById(R.id.pull_to_refresh_list_view);
        
        // The returned adapter is used; if a subclass returns null, the adapter field it assigned
        // itself is kept.
        BaseAdapter created = createAdapter();
        if (created != null) {
            adapter = created;
        }

        listView.setOnRefreshListener(this);
        // If adapter is still null at this point, the list is left without an adapter.
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setOnItemClickListener(this);
        listView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // This hook can be overridden to restrict pulling to one end; the default allows both.
        configureMode();

        // Runs after the list is fully wired and before loadData is called.
        onViewsReady();
    }

    protected void configureMode() {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    protected void onViewsReady() {
    }

    protected abstract BaseAdapter createAdapter();

    // 加载数据
    protected abstract void loadData();

    // 刷新完成(延迟0.5s后执行)
    public void refreshComplete() {
        LogUtil.debug(TAG, "refreshComplete()...");
        try {
            // Hiding the refresh indicator waits 500 ms and is posted to the list view's UI
            // thread. Any exception is caught and printed, so a failure here does not end the
            // fragment.
            listView.postDelayed(new RefreshCompleteRunnable(this), 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
