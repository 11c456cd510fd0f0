/*
 * Feeds an ExpandableListView of practice progress in which each group is a chapter summary and
 * each child is one of its section summaries. Both kinds of row inflate the same layout and switch
 * its widgets on and off to tell them apart. Titles come from DataManager lookups by chapter id
 * and section id, and "题库" is shown when no match is found. Each row shows answered over total
 * question counts, both as text and as a progress bar.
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

/**
 * 考试大类组别适配类
 */
public class AdapterChapterListItem extends BaseExpandableListAdapter {
	private Context mContext;
	private LayoutInflater mInflater;

	List<ChapterSummaryInfo.Summary> mDataList ;
	String mUseFor;

	public AdapterChapterListItem(Context context,
			List<ChapterSummaryInfo.Summary> list, String useFor) {
		this.mContext = context;
		mDataList = list;
		mUseFor = useFor;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.exam_listview_subchild,
					null);
		}
		ImageView ivTag = (ImageView) convertView
				.findViewById(R.id.imageView_tag);
		TextView tvTitle = (TextView) convertView
				.findViewById(R.id.textView_title);
		TextView tvIntroduce = (TextView) convertView
				.findViewById(R.id.textView_intro);
		ProgressBar pbComplete = (ProgressBar) convertView
				.findViewById(R.id.bar_compelete);
		TextView tvPrice = (TextView) convertView
				.findViewById(R.id.textView_price);
		TextView tvClick = (TextView) convertView
				.findViewById(R.id.textView_click);
		// Visibilities are set on every call because a recycled view may have been set up
		// differently. Group rows show the expand arrow and the progress bar, but no price or
		// action label.
		ivTag.setVisibility(View.VISIBLE);
		tvPrice.setVisibility(View.GONE);
		tvClick.setVisibility(View.GONE);
		pbComplete.setVisibility(View.VISIBLE);

		// The cast expects the adapter to be attached to an ExpandableListView. It sits outside
		// the try, so any other parent type throws from here.
		if (((ExpandableListView) parent).isGroupExpanded(groupPosition)) {
			ivTag.setImageResource(R.drawable.exam_exlist_canclose);
		} else {
			ivTag.setImageResource(R.drawable.exam_exlist_canopen);
		}
		try {
			ChapterSummaryInfo.Summary mpaper = mDataList
					.get(groupPosition);

			// 找不到章节信息时显示“题库”
			ExamChaptersInfo.Chapters chapterInfo = DataManager.getInstance(mContext).findChapter(mpaper.chapterId);

			if(chapterInfo != null){
				tvTitle.setText(
					(chapterInfo.chapterName + " " + chapterInfo.content));
			}else {
				tvTitle.setText("题库");
			}

			// With answerCount 3 and questionCount 15, the intro reads "3道/15道" and the bar gets
			// max 15 and progress 3.
			tvIntroduce
					.setText(mpaper.answerCount + "道" + "/" + mpaper.questionCount + "道");
			// Max is set before progress because ProgressBar clamps progress to the current max.
			// In the other order, a recycled bar with a smaller max could cut the new progress.
			pbComplete.setMax(mpaper.questionCount);
			pbComplete.setProgress(mpaper.answerCount);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.exam_listview_subchild,
					null);
		}
		ImageView imageView_tag = (ImageView) convertView
				.findViewById(R.id.imageView_tag);
		TextView textView_title = (TextView) convertView
				.findViewById(R.id.textView_title);
		TextView textView_intro = (TextView) convertView
				.findViewById(R.id.textView_intro);
		ProgressBar bar_compelete = (ProgressBar) convertView
				.findViewById(R.id.bar_compelete);
		TextView textView_price = (TextView) convertView
				.findViewById(R.id.textView_price);
		TextView textView_click = (TextView) convertView
				.findViewById(R.id.textView_click);
		// INVISIBLE rather than GONE keeps the arrow's space, so child text starts at the same
		// offset as group text. The action label appears only on section rows.
		imageView_tag.setVisibility(View.INVISIBLE);
		bar_compelete.setVisibility(View.VISIBLE);
		textView_price.setVisibility(View.GONE);
		textView_click.setVisibility(View.VISIBLE);
		try {
			ChapterSummaryInfo.Summary mpaper = mDataList.get(groupPosition);
			ChapterSummaryInfo.SectionSumary ssy = mpaper.sectionSumarys.get(childPosition);
			textView_click.setText("来15道");
			// Sections are looked up inside their chapter, so both ids are needed. A null result
			// falls back to the generic label.
			ExamChaptersInfo.Sections crs = DataManager
					.getInstance(mContext).findSectionInChapter(
							mpaper.chapterId, ssy.sectionId);
			if (crs != null)
				textView_title.setText((crs.sectionName + " " + crs.content));
			else
				textView_title.setText("题库");
			// Uses the same answered/total format and bar settings as the group row, but with this
			// section's counts.
			textView_intro
				.setText(ssy.answerCount + "道" + "/" + ssy.questionCount + "道");
			bar_compelete.setMax(ssy.questionCount);
			bar_compelete.setProgress(ssy.answerCount);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which shift when the data changes, so they are not reported as
		// stable.
		return false;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Stays null when the group has no section list or an index is out of range, because the
		// failure is caught and printed.
		Object obj = null;
		try {
			obj = mDataList.get(groupPosition).sectionSumarys.get(childPosition);
		} catch (Exception ex) {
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
		// A null section list counts as zero children, so that group expands to nothing.
		int count = mDataList.get(groupPosition).sectionSumarys != null ?
				mDataList.get(groupPosition).sectionSumarys.size() : 0;
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mDataList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mDataList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

}
