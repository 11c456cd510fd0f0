/*
 * Shows chapters as groups and their sections as children of an expandable list, each row with a
 * checkbox. Section selections live in a static map keyed by sectionId and shared by every
 * instance of the adapter. The two click listeners write to that map and call
 * notifyDataSetChanged, and rebinding reads it back, so a chapter box shows checked only when all
 * its sections are. getSelectedSectionList reads the chosen ids out of the same map.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.BasicDataInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 自定义选章
 * 
 */
public class AdapterSelectChapterListItem extends BaseExpandableListAdapter {

	/**
	 * The chapter list is held by reference, so later changes to it show up after the next
	 * notifyDataSetChanged.
	 */
	public AdapterSelectChapterListItem(Context context, List<BasicDataInfo.ChapterInfo> chapterDataInfonList) {
		mContext = context;
		mDataList = chapterDataInfonList;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		return mDataList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A chapter whose sections list is null counts as having no children.
		return (mDataList.get(groupPosition).sections != null ? mDataList.get(groupPosition).sections.size() : 0);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mDataList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// A bad index or a null sections list is caught here, and null is returned instead of
		// throwing.
		Object obj = null;

		try {
			obj = mDataList.get(groupPosition).sections.get(childPosition);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return obj;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are plain positions, so they stay stable only while mDataList is not reordered.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_common_expandable_listview_item, null);
		}

		ImageView ivTag = (ImageView) convertView.findViewById(R.id.iv_tag);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
		ProgressBar pbProgress = (ProgressBar) convertView.findViewById(R.id.pb_progress);
		TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
		TextView tvClick = (TextView) convertView.findViewById(R.id.tv_click);
		CheckBox cbSelect = (CheckBox) convertView.findViewById(R.id.cb_select);

		ivTag.setVisibility(View.VISIBLE);
		tvDesc.setVisibility(View.GONE);
		pbProgress.setVisibility(View.GONE);
		tvPrice.setVisibility(View.GONE);
		tvClick.setVisibility(View.GONE);
		cbSelect.setVisibility(View.VISIBLE);

		// The listener is reattached on each bind; the chapter stored in the box's tag below tells
		// it which sections to change.
		cbSelect.setOnClickListener(chapterClickListener);

		// parent is cast to ExpandableListView to pick the open or closed indicator, so this
		// adapter works only inside that view.
		if (((ExpandableListView) parent).isGroupExpanded(groupPosition)) {
			ivTag.setImageResource(R.drawable.exam_exlist_canclose);
		} else {
			ivTag.setImageResource(R.drawable.exam_exlist_canopen);
		}

		try {
			BasicDataInfo.ChapterInfo chapterInfo = mDataList.get(groupPosition);

			if (chapterInfo != null) {
				tvName.setText(chapterInfo.chapterName + " " + chapterInfo.content);
			} else {
				tvName.setText("章");
			}
			// A chapter shows as checked only when every one of its sections is checked.
			boolean allChecked = chapterInfo != null && chapterInfo.sections != null && !chapterInfo.sections.isEmpty();
			if (allChecked) {
				for (BasicDataInfo.SectionInfo section : chapterInfo.sections) {
					if (!Boolean.TRUE.equals(sectionSelectedMap.get(section.sectionId))) {
						allChecked = false;
						break;
					}
				}
			}
			cbSelect.setChecked(allChecked);
			// 保存数据
			cbSelect.setTag(chapterInfo);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_common_expandable_listview_item, null);
		}

		ImageView ivTag = (ImageView) convertView.findViewById(R.id.iv_tag);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
		ProgressBar pbProgress = (ProgressBar) convertView.findViewById(R.id.pb_progress);
		TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
		TextView tvClick = (TextView) convertView.findViewById(R.id.tv_click);
		CheckBox cbSelect = (CheckBox) convertView.findViewById(R.id.cb_select);

		ivTag.setVisibility(View.INVISIBLE);
		tvDesc.setVisibility(View.GONE);
		pbProgress.setVisibility(View.GONE);
		tvPrice.setVisibility(View.GONE);
		tvClick.setVisibility(View.GONE);
		cbSelect.setVisibility(View.VISIBLE);

		cbSelect.setOnClickListener(sectionClickListener);

		try {
			BasicDataInfo.ChapterInfo chapterInfo = mDataList.get(groupPosition);
			BasicDataInfo.SectionInfo sectionInfo = chapterInfo.sections.get(childPosition);

			if (chapterInfo != null) {
				tvName.setText(sectionInfo.sectionName + " " + sectionInfo.content);
			} else {
				tvName.setText("节");
			}

			// Sections absent from the map show as unchecked.
			if (sectionSelectedMap.containsKey(sectionInfo.sectionId)) {
				cbSelect.setChecked(sectionSelectedMap.get(sectionInfo.sectionId));
			} else {
				cbSelect.setChecked(false);
			}

			cbSelect.setTag(sectionInfo);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private Context mContext;
	private List<BasicDataInfo.ChapterInfo> mDataList;
	private LayoutInflater mInflater;
	/**
	 * Static, so selections outlive a single adapter and are shared by all instances until
	 * overwritten; keys are sectionIds, not positions.
	 */
	private static HashMap<Integer, Boolean> sectionSelectedMap = new HashMap<Integer, Boolean>();

	View.OnClickListener chapterClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			CheckBox cbFlag = (CheckBox) v;
			// A CheckBox has already toggled when onClick runs, so isChecked is the new state.
			boolean isChecked = cbFlag.isChecked();

			BasicDataInfo.ChapterInfo chapterInfo = (BasicDataInfo.ChapterInfo) v.getTag();

			if (chapterInfo != null) {
				List<BasicDataInfo.SectionInfo> sectionList = chapterInfo.sections;

				// Every section of the chapter takes the box's state; the redraw then updates
				// their boxes and recomputes the chapter box.
				if (sectionList != null && sectionList.size() > 0) {
					for (int i = 0; i < sectionList.size(); i++) {
						sectionSelectedMap.put(sectionList.get(i).sectionId, isChecked);
					}

					notifyDataSetChanged();
				}
			}
		}

	};

	View.OnClickListener sectionClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			CheckBox cbFlag = (CheckBox) v;
			boolean isChecked = cbFlag.isChecked();

			BasicDataInfo.SectionInfo sectionInfo = (BasicDataInfo.SectionInfo) v.getTag();

			if (sectionInfo != null) {
				sectionSelectedMap.put(sectionInfo.sectionId, isChecked);

				// Redrawing lets the parent chapter's box reflect whether all its sections are now
				// checked.
				notifyDataSetChanged();
			}
		}

	};

	/**
	 * Collects the ids mapped to true, in HashMap iteration order; ids that were unchecked stay in
	 * the map as false and are skipped.
	 */
	public ArrayList<Integer> getSelectedSectionList() {
		ArrayList<Integer> sectionSelectedList = new ArrayList<Integer>();

		Iterator<Integer> it = sectionSelectedMap.keySet().iterator();
		while (it.hasNext()) {
			Integer key = it.next();

			if (sectionSelectedMap.get(key)) {
				sectionSelectedList.add(key);
			}
		}

		return sectionSelectedList;
	}
}
