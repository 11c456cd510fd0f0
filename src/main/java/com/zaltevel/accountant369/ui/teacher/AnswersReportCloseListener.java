/*
 * Closes the report's group indicator: it hides indicatorLayout, collapses the group last stored
 * as currentGroup, then selects that group's header.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.view.View;

class AnswersReportCloseListener implements View.OnClickListener {
	final AnswersReportActivity activity;
	AnswersReportCloseListener(AnswersReportActivity act){
		this.activity = act;
	}
	@Override
	public void onClick(View v) {
		activity.indicatorLayout.setVisibility(View.GONE);
		activity.reportList.collapseGroup(activity.currentGroup);
		activity.reportList.setSelectedGroup(activity.currentGroup);
	}
}
