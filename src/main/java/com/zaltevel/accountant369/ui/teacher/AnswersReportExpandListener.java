/*
 * Counterpart of the collapse listener: it stores the group as currentGroup, which the close
 * button later collapses, adds it to expandedGroups keyed by its position, recounts groupCount and
 * selects the group.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.widget.ExpandableListView;

class AnswersReportExpandListener implements ExpandableListView.OnGroupExpandListener{
	final AnswersReportActivity activity;
	AnswersReportExpandListener(AnswersReportActivity act){
		this.activity = act;
	}
	@Override
	public void onGroupExpand(int groupPosition) {
		activity.currentGroup = groupPosition;
		activity.expandedGroups.put(groupPosition, groupPosition);
		activity.groupCount =  activity.expandedGroups.size();
		activity.reportList.setSelectedGroup(groupPosition);
	}
}
