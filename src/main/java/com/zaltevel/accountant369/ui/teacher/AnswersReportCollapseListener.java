/*
 * Keeps the record of open report groups in step on collapse: it removes the position key from
 * expandedGroups, reselects the group and recounts groupCount from the map size.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.widget.ExpandableListView;

class AnswersReportCollapseListener implements ExpandableListView.OnGroupCollapseListener{
	final AnswersReportActivity activity;
	AnswersReportCollapseListener(AnswersReportActivity act){
		this.activity = act;
	}
	@Override
	public void onGroupCollapse(int groupPosition) {
		activity.expandedGroups.remove(Integer.valueOf(groupPosition));
		activity.reportList.setSelectedGroup(groupPosition);
		activity.groupCount =  activity.expandedGroups.size();
	}
}
