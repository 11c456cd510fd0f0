package com.zaltevel.accountant369.ui.common;

/**
 * Posted with a delay by refreshComplete. Ends the refresh state on the list's thread.
 */
class ExpandableRefreshCompleter implements Runnable {
	final BaseExpandableListViewActivity activity;

	ExpandableRefreshCompleter(BaseExpandableListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshListView.onRefreshComplete();
	}
}
