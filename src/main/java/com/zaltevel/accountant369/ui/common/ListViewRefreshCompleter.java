package com.zaltevel.accountant369.ui.common;

/**
 * Posted with a delay by refreshComplete. Ends the refresh state on the list's thread.
 */
class ListViewRefreshCompleter implements Runnable {
	final BaseListViewActivity activity;

	ListViewRefreshCompleter(BaseListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.onRefreshComplete();
	}
}
