/*
 * Forwards list taps to the activity's onItemClicked with the position reduced by one and clamped
 * at zero. Position 3 arrives as 2, while both 0 and 1 arrive as 0. The id is passed unchanged.
 */
package com.zaltevel.accountant369.ui.common;

import android.view.View;
import android.widget.AdapterView;

import com.zaltevel.accountant369.framework.util.LogUtil;

class ListViewItemClickListener implements AdapterView.OnItemClickListener {
	final BaseListViewActivity activity;

	ListViewItemClickListener(BaseListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LogUtil.debug(BaseListViewActivity.logTag, "========position:" + position);
		if ((position - 1) < 0) {
			activity.onItemClicked(parent, view, 0, id);
		} else {
			activity.onItemClicked(parent, view, position - 1, id);
		}
	}

}
