/*
 * Maps the list's two pull gestures to the activity. Pulling down calls loadData with the
 * activity's useFor, read fresh at each pull. Pulling up calls loadMore, which does nothing unless
 * a subclass overrides it.
 */
package com.zaltevel.accountant369.ui.common;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltevel.accountant369.framework.util.LogUtil;

class ListViewRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final BaseListViewActivity activity;

	ListViewRefreshListener(BaseListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
		LogUtil.debug(BaseListViewActivity.logTag, "onPullDownToRefresh...");
		activity.loadData(activity.useFor);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
		LogUtil.debug(BaseListViewActivity.logTag, "onPullUpToRefresh...");
		activity.loadMore();
	}
}
