/*
 * Lists practice progress in an expandable list, with chapters as groups and their sections
 * beneath them. Each group is a chapter summary and each child is one of its section summaries.
 * Names come from BasicDataCache by chapter and section id, falling back to "题库" when the cache
 * has no entry. Both levels show answered over total question counts as text and as a progress
 * bar, and child rows add a fixed "练15道" action label.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.manager.BasicDataCache;
import com.zaltevel.accountant369.ui.model.BasicDataInfo;
import com.zaltevel.accountant369.ui.model.ChapterSummaryInfo;

import java.util.List;

public class ChapterSummaryAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private Context context;
	List<ChapterSummaryInfo.Summary> summaries;
	String subjectTitle;
	
	public ChapterSummaryAdapter(Context context,List<ChapterSummaryInfo.Summary> list, String subjectTitle) {
		this.context=context;
		this.summaries = list;
		this.subjectTitle=subjectTitle;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object child=null;
		try {
			// An out-of-range position or a null section list is caught here, so the method
			// returns null instead of throwing.
			child=summaries.get(groupPosition).sectionSumarys.get(childPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return child;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A chapter with a null section list has no children rather than failing.
		return summaries.get(groupPosition).sectionSumarys!=null?summaries.get(groupPosition).sectionSumarys.size():0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return summaries.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return summaries.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.exam_listview_subchild, null);
		}
		ImageView tag=(ImageView)convertView.findViewById(R.id.imageView_tag);
		TextView title=(TextView)convertView.findViewById(R.id.textView_title);
		TextView content=(TextView)convertView.findViewById(R.id.textView_intro);
		ProgressBar bar=(ProgressBar)convertView.findViewById(R.id.bar_compelete);
		TextView price=(TextView)convertView.findViewById(R.id.textView_price);
		TextView buy=(TextView)convertView.findViewById(R.id.textView_click);
		
		// Group and child rows inflate the same layout, so every bind sets each widget's
		// visibility instead of relying on the layout defaults or on what a recycled view last
		// showed.
		tag.setVisibility(View.VISIBLE);
		price.setVisibility(View.GONE);
		buy.setVisibility(View.GONE);
		
		bar.setVisibility(View.VISIBLE);
		// Casts parent to ExpandableListView to pick the close or open tag icon from the group's
		// current state.
		if (((ExpandableListView)parent).isGroupExpanded(groupPosition)) {
			tag.setImageResource(R.drawable.exam_exlist_canclose);
		}else {
			tag.setImageResource(R.drawable.exam_exlist_canopen);
		}

		try {
			ChapterSummaryInfo.Summary _summary = summaries.get(groupPosition);
			BasicDataInfo.ChapterInfo _chapter = BasicDataCache.getChapter(_summary.chapterId);
			if(_chapter != null){
				title.setText(_chapter.chapterName + " " + _chapter.content);
			}else{
				title.setText("题库");
			}
			
			// Shows answered over total: 3 of 10 answered gives "3道/10道" and a bar at 3 out of a
			// maximum of 10.
			content.setText(_summary.answerCount + "道/" + _summary.questionCount + "道");
			bar.setMax(_summary.questionCount);
			bar.setProgress(_summary.answerCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.exam_listview_subchild, null);
		}
		ImageView tag=(ImageView)convertView.findViewById(R.id.imageView_tag);
		TextView title=(TextView)convertView.findViewById(R.id.textView_title);
		TextView content=(TextView)convertView.findViewById(R.id.textView_intro);
		ProgressBar bar=(ProgressBar)convertView.findViewById(R.id.bar_compelete);
		TextView price=(TextView)convertView.findViewById(R.id.textView_price);
		TextView buy=(TextView)convertView.findViewById(R.id.textView_click);
		
		// Child rows hide the tag icon but keep its space, and they show the action label that
		// group rows hide.
		tag.setVisibility(View.INVISIBLE);
		bar.setVisibility(View.VISIBLE);
		price.setVisibility(View.GONE);
		buy.setVisibility(View.VISIBLE);

		try {
			ChapterSummaryInfo.Summary _summary = summaries.get(groupPosition);
			ChapterSummaryInfo.SectionSumary _section = _summary.sectionSumarys.get(childPosition);
			
			buy.setText("练15道");
			// Sections are looked up by both the chapter id and the section id.
			BasicDataInfo.SectionInfo _sectionInfo = BasicDataCache.getSection(_summary.chapterId, _section.sectionId);
			if(_sectionInfo != null){
				title.setText(_sectionInfo.sectionName + " "+_sectionInfo.content);
			}else{
				title.setText("题库");
			}
			
			content.setText(_section.answerCount + "道/" + _section.questionCount + "道");
			bar.setMax(_section.questionCount);
			bar.setProgress(_section.answerCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Children are selectable, so the list view delivers clicks on section rows.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	

}
