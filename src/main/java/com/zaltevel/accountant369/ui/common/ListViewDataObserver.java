/*
 * Shows the activity's empty view through EmptyViewHelper when its adapter reports a change with
 * no items, and hides it otherwise.
 */
package com.zaltevel.accountant369.ui.common;

import android.database.DataSetObserver;

class ListViewDataObserver extends DataSetObserver {
	final BaseListViewActivity activity;

	ListViewDataObserver(BaseListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged() {
		super.onChanged();
		if (activity.adapter.isEmpty()) {
			EmptyViewHelper.showEmptyView(activity);
		} else {
			EmptyViewHelper.hideEmptyView(activity);
		}
	}
}
