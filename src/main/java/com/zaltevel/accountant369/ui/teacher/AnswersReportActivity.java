/*
 * Shows per-question answer statistics for a job in an expandable list and keeps a copy of the
 * current group's header pinned at the top while the list scrolls. onCreate reads the jobId extra,
 * wires the list, adapter and listeners, then asks JobRequest for the statistics with handler as
 * the result receiver. answerMaps is the list handed to the adapter. On each scroll, onScroll
 * finds the row at the top edge, measures a group header, rebinds indicatorLayout for that group
 * through the adapter, and shows it only while that group is expanded. computeHeaderOffset then
 * slides it up as the next group's header arrives.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.api.JobRequest;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.adapter.AnswersReportAdapter;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.model.AnswersReportInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswersReportActivity extends Activity implements AbsListView.OnScrollListener{
	
	ExpandableListView reportList;
	private String jobId;
	AnswersReportAdapter adapter;
	
	/**
	 * Backing list passed to the adapter in initViews, so the adapter and this activity work on
	 * the same entries.
	 */
	List<AnswersReportInfo.AnswerMap> answerMaps = new ArrayList<AnswersReportInfo.AnswerMap>();
	
	/**
	 * Pinned header overlay; onScroll rebinds it with the adapter's group view and moves it
	 * through its RelativeLayout top margin.
	 */
	LinearLayout indicatorLayout;
	
	/**
	 * onScroll binds and shows the indicator only while this is above zero; at zero the indicator
	 * stays hidden.
	 */
	int groupCount = 0;
	
	/**
	 * Group the indicator currently shows, or -1 before onScroll has bound any group; while it is
	 * -1 the indicator's margin is never adjusted.
	 */
	int currentGroup = -1;
	
	/**
	 * Height of a group header row, measured when such a row sits at the top; while it is zero
	 * onScroll returns before touching the indicator.
	 */
	private int groupHeaderHeight;
	
	Map<Integer, Integer> expandedGroups = new HashMap<Integer, Integer>();
	
	/**
	 * Receives the statistics result of the request made in loadReport.
	 */
	Handler handler = new AnswersReportHandler(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answers_report);
		
		readIntentExtras();
		
		initViews();
		
		loadReport();
	}
	
	private void readIntentExtras(){
		Intent intent = getIntent();
		jobId = intent.getStringExtra("jobId");
	}
	
	private void initViews(){
		reportList = (ExpandableListView)findViewById(R.id.elv_answers_report);
		
		TopBarHelper.showBackButton(this);
		TopBarHelper.setTitle(this, "答题报告");
		TopBarHelper.hideRight(this);
		indicatorLayout = (LinearLayout)findViewById(R.id.ll_indicator);
		
		adapter = new AnswersReportAdapter(this, answerMaps);
		reportList.setAdapter(adapter);
		// Removes the default expand arrow from the group rows.
		reportList.setGroupIndicator(null);
		
		// An empty header takes flat position 0, ahead of the first group; onScroll hides the
		// indicator whenever that position is the first visible item.
		View emptyHeader = new View(this);
		reportList.addHeaderView(emptyHeader);
		reportList.setOnGroupExpandListener(new AnswersReportExpandListener(this));
		reportList.setOnGroupCollapseListener(new AnswersReportCollapseListener(this));
		indicatorLayout.setOnClickListener(new AnswersReportCloseListener(this));
		
		reportList.setOnScrollListener(this);
	}
	
	private void loadReport(){
		JobRequest.getInstance().getQuestionStatistics(this, handler, jobId);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		
		// At the very top no group is pinned, so the overlay is hidden first and may be shown
		// again below.
		if(firstVisibleItem==0){
			indicatorLayout.setVisibility(View.GONE);
		}
		
		// Flat position of the row under the list's top-left corner; INVALID_POSITION when no row
		// covers that point.
		int npos = view.pointToPosition(0, 0);
		if (npos != ListView.INVALID_POSITION) {
			// Turns the flat position into a packed value from which the group and child indexes
			// are read.
			long pos = reportList.getExpandableListPosition(npos);

			int childPos = ExpandableListView.getPackedPositionChild(pos);
			int groupPos = ExpandableListView.getPackedPositionGroup(pos);
			Log.d("alex", "npos:" + npos + ",pos:" + pos + ",childPos:" + childPos + ",groupPos:" + groupPos);
			// A child index of INVALID_POSITION means the top row is a group header, so its height
			// is taken; getChildAt counts only visible rows, so with npos 7 and first visible 7 it
			// reads child 0.
			if (childPos == AdapterView.INVALID_POSITION) {
				View groupView = reportList.getChildAt(npos - reportList.getFirstVisiblePosition());
				groupHeaderHeight = groupView.getHeight();
			}

			if (groupHeaderHeight == 0) {
				return;
			}

			if (groupCount > 0) {
				currentGroup = groupPos;
				// The same indicator view is rebound to whichever group is at the top, then shown
				// only if that group is expanded.
				adapter.bindGroupView(indicatorLayout, groupPos, null);
				if (currentGroup == groupPos && reportList.isGroupExpanded(groupPos)) {
					indicatorLayout.setVisibility(View.VISIBLE);
				} else {
					indicatorLayout.setVisibility(View.GONE);
				}
			}
			if (groupCount == 0) {
				indicatorLayout.setVisibility(View.GONE);
			}
		}
		// Example: header height 60 and offset 60 give a top margin of 0; if the next group's
		// header top is at 20, the margin becomes -40 and the overlay seems pushed up by it.
		if (currentGroup != -1) {
			int offset = computeHeaderOffset();
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicatorLayout.getLayoutParams();
			lp.topMargin = -(groupHeaderHeight - offset);
			indicatorLayout.setLayoutParams(lp);
		}

	}

	
	/**
	 * Offset is the full header height unless the row just below the pinned header (at y =
	 * groupHeaderHeight) belongs to another group, in which case that row's top is used.
	 */
	private int computeHeaderOffset(){
		int offset = groupHeaderHeight;
		int nextPos = reportList.pointToPosition(0, groupHeaderHeight);
		if(nextPos != AdapterView.INVALID_POSITION){
			long nextPosition = reportList.getExpandableListPosition(nextPos);
			int nextGroup = ExpandableListView.getPackedPositionGroup(nextPosition);
			if(nextGroup != currentGroup){
				View nextHeader=reportList.getChildAt(nextPos-reportList.getFirstVisiblePosition());
				offset = nextHeader.getTop();
			}
		}
		return offset;
	}
	
}
