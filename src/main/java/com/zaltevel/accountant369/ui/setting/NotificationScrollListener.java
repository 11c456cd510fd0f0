/*
 * Drives paging for NotificationActivity's list by reading and setting its shared fields: once the
 * last visible row reaches the end of the list, isLoading is set and the activity is asked to load
 * currentPage, until currentPage reaches offset.
 */
package com.zaltevel.accountant369.ui.setting;

import android.widget.AbsListView;

import com.zaltevel.accountant369.framework.util.LogUtil;

class NotificationScrollListener implements AbsListView.OnScrollListener {
	final NotificationActivity activity;
	NotificationScrollListener(NotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {      

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Index of the last row on screen; e.g. first 8 with 6 visible gives 13.
		int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		LogUtil.debug(NotificationActivity.TAG, "onScroll=" + lastVisibleItem + ","
				+ (view.getCount() - 1));

		// 滚动到底部且未在加载时加载下一页
		// 数据过少不加载
		if ((lastVisibleItem) >= view.getCount() - 1 && lastVisibleItem > 5
				&& view == activity.listView && !activity.isLoading && activity.currentPage < activity.offset) {
			// Set before the call so later onScroll callbacks skip loading while this page is
			// still being fetched.
			activity.isLoading = true;
			activity.loadPage(activity.currentPage);
		}
	}

}
