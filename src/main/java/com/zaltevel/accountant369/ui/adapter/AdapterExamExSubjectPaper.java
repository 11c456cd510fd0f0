/*
 * Feeds a two-level expandable list in which each group is a chapter Summary and its children are
 * that chapter's SectionSumary entries. Both levels inflate the same row layout and are told apart
 * by background, by whether the expand icon and action label are visible, and by the data they
 * read. Both fill the title from DataManager lookups and fill the intro and progress bar from
 * answered and total question counts. A group's icon is chosen by asking the parent
 * ExpandableListView whether that group is currently expanded.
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
import com.zaltevel.accountant369.ui.manager.DataManager;
import com.zaltevel.accountant369.ui.model.ChapterSummaryInfo;
import com.zaltevel.accountant369.ui.model.ExamChaptersInfo;

import java.util.List;

public class AdapterExamExSubjectPaper extends BaseExpandableListAdapter {
	private LayoutInflater mInflater;
	int typeindex = 1;
	List<ChapterSummaryInfo.Summary> mlist;
	private Context mContext;
	public AdapterExamExSubjectPaper(Context context ,List<ChapterSummaryInfo.Summary> list,int type) {
		this.typeindex = type;
		this.mlist = list;
		this.mContext = context;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, 
			View convertView, ViewGroup parent) {
		// Group and child rows share one layout and may be recycled into each other, so every
		// background and visibility is set again on each call, not only when a row is inflated.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.exam_listview_subchild, null);
		}
		
		// The level-two background marks the row as a section.
		convertView.setBackgroundResource(R.drawable.abgcolor_examlistviewsubchild2);//level 2
		
		TextView textView_title = (TextView)convertView.findViewById(R.id.textView_title);
		TextView textView_intro = (TextView)convertView.findViewById(R.id.textView_intro);
		TextView textView_price = (TextView) convertView.findViewById(R.id.textView_price);
		TextView textView_click = (TextView) convertView.findViewById(R.id.textView_click);
		ImageView imageView_tag = (ImageView) convertView.findViewById(R.id.imageView_tag);
		// Child rows hide the expand icon and the price, and show the action label and the
		// progress bar.
		imageView_tag.setVisibility(View.INVISIBLE);
		textView_price.setVisibility(View.GONE);
		textView_click.setVisibility(View.VISIBLE);
		ProgressBar bar_compelete = (ProgressBar)convertView.findViewById(R.id.bar_compelete);
		bar_compelete.setVisibility(View.VISIBLE);

		// If a position is out of range or a section list is null, the exception is logged and the
		// text views keep whatever a reused row held before.
		try{
			ChapterSummaryInfo.Summary mpaper = mlist.get(groupPosition);
			ChapterSummaryInfo.SectionSumary ssy = mpaper.sectionSumarys.get(childPosition);
			textView_click.setBackgroundResource(R.drawable.examlist_button_bg2);
			textView_click.setText("来15道");
			

			//根据chapterID和sectionID获得section信息
			ExamChaptersInfo.Sections crs =DataManager.getInstance(mContext).findSectionInChapter(mpaper.chapterId,ssy.sectionId);
			
			// A section not found by chapter id and section id shows the generic label.
			if(crs != null){
				textView_title.setText(crs.sectionName + " " +crs.content);
			}else{
				textView_title.setText("题库");
			}
			
			// Example: 4 answered out of 15 shows "4道/15道" and a bar filled to 4 of 15.
			textView_intro.setText(ssy.answerCount+"道/"+ssy.questionCount+"道");
			// The max is set before the progress because setProgress clamps to the current max,
			// which in a reused row may still be an older, smaller value.
			bar_compelete.setMax(ssy.questionCount);
			bar_compelete.setProgress(ssy.answerCount);
			
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return convertView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the SectionSumary at that position, or null if the lookup throws.
		Object obj = null;
		try{
			ChapterSummaryInfo.SectionSumary ssy = mlist.get(groupPosition).sectionSumarys.get(childPosition);
			obj = ssy;
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return obj;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose sectionSumarys is null reports no children instead of throwing.
		return mlist.get(groupPosition).sectionSumarys!=null?mlist.get(groupPosition).sectionSumarys.size():0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mlist.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mlist.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.exam_listview_subchild, null);
		}
		
		// The level-one background marks the row as a chapter.
		convertView.setBackgroundResource(R.drawable.abgcolor_examlistviewsubchild1);//level 1

		TextView textView_title = (TextView)convertView.findViewById(R.id.textView_title);
		TextView textView_intro = (TextView)convertView.findViewById(R.id.textView_intro);
		TextView textView_price = (TextView) convertView.findViewById(R.id.textView_price);
		TextView textView_click = (TextView) convertView.findViewById(R.id.textView_click);
		ImageView imageView_tag = (ImageView) convertView.findViewById(R.id.imageView_tag);
		// Group rows show the expand icon and hide both the price and the action label.
		imageView_tag.setVisibility(View.VISIBLE);
		textView_price.setVisibility(View.GONE);
		textView_click.setVisibility(View.GONE);
		ProgressBar bar_compelete = (ProgressBar)convertView.findViewById(R.id.bar_compelete);
		bar_compelete.setVisibility(View.VISIBLE);

		// Casts the parent to ExpandableListView so the icon matches the group's current expanded
		// or collapsed state.
		ExpandableListView eView = (ExpandableListView)parent;
		if(eView.isGroupExpanded(groupPosition)){
			imageView_tag.setImageResource(R.drawable.exam_exlist_canclose);

		}
		else{
			imageView_tag.setImageResource(R.drawable.exam_exlist_canopen);

		}

		try{
			ChapterSummaryInfo.Summary mpaper = mlist.get(groupPosition);
			textView_click.setBackgroundResource(R.drawable.examlist_button_bg2);
			textView_click.setText("来15道");
			

			//根据chapterID获得chapter信息
			ExamChaptersInfo.Chapters crs =DataManager.getInstance(mContext).findChapter(mpaper.chapterId);
			
			if(crs != null){
				textView_title.setText(crs.chapterName + " " +crs.content);
			}else{
				textView_title.setText("题库");
			}
			
			
			// Chapter totals come from the Summary's own counts; they are not summed from its
			// sections.
			textView_intro.setText(mpaper.answerCount+"道/"+mpaper.questionCount+"道");
			bar_compelete.setMax(mpaper.questionCount);
			bar_compelete.setProgress(mpaper.answerCount);
			
			
		}catch(Exception ex){
			ex.printStackTrace();
		}

		
		return convertView;
	}

}
