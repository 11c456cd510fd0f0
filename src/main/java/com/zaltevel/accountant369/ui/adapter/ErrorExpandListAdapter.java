/*
 * Groups a flat list of ErrorpageInfo records by chapter and feeds them to an expandable list,
 * with one group row per chapter and one child row per record. buildGroups turns infos into
 * ordered ErrorpageInfoSort groups with summed question counts. Every getter and view method then
 * reads from groups rather than infos, so changes to infos show up only after refresh rebuilds
 * them. Group and child rows share one layout: groups show an open/close arrow and send their
 * action label's clicks to moreClickListener, while children hide the arrow and send whole-row
 * clicks to itemClickListener. Row titles come from BasicDataCache chapter and section lookups.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.manager.BasicDataCache;
import com.zaltevel.accountant369.ui.model.BasicDataInfo.ChapterInfo;
import com.zaltevel.accountant369.ui.model.BasicDataInfo.SectionInfo;
import com.zaltevel.accountant369.ui.model.ErrorHomepageInfo.ErrorpageInfo;
import com.zaltevel.accountant369.ui.model.ErrorHomepageInfo.ErrorpageInfoSort;
import com.zaltevel.accountant369.ui.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ErrorExpandListAdapter extends BaseExpandableListAdapter {
	public static String adapterTag = "AdapterExpandListItem";
	LayoutInflater inflater = null;

	List<ErrorpageInfo> infos = null;
	List<ErrorpageInfoSort> groups = new ArrayList<ErrorpageInfoSort>();
	/**
	 * TreeMap keyed by chapter id, so groups are built in ascending chapter order whatever order
	 * infos arrive in.
	 */
	Map<Integer, List<ErrorpageInfo>> chapterChildren = new TreeMap<Integer, List<ErrorpageInfo>>();

	private boolean reviewMode;// 是否查看模式

	View.OnClickListener moreClickListener = null;
	View.OnClickListener itemClickListener = null;
	
	private Context context;
	/**
	 * Re-read from SkinManager in each view call; mode 1 selects the night background and any
	 * other value the day background.
	 */
	int skinMode;

	public ErrorExpandListAdapter(Context context, List<ErrorpageInfo> infos,
			OnClickListener moreClickListener, boolean reviewMode, OnClickListener itemClickListener) {
		this.context = context;
		this.infos = infos;
		this.moreClickListener = moreClickListener;
		this.itemClickListener = itemClickListener;
		this.reviewMode = reviewMode;
		inflater = LayoutInflater.from(this.context);

		buildGroups();
		skinMode = SkinManager.getInstance(this.context).getMode();
	}

	/**
	 * 生成分类列表
	 */
	public void buildGroups() {
		try {
			// Both collections are cleared first, so calling this again rebuilds the groups
			// instead of appending to them.
			chapterChildren.clear();
			groups.clear();
			Map<Integer, Integer> chapterSum = new TreeMap<Integer, Integer>();
			for (int i = 0; i < infos.size(); i++) {
				ErrorpageInfo info = infos.get(i);
				if (chapterChildren.containsKey(info.chapterId)) {
					chapterChildren.get(info.chapterId).add(info);
					// Keeps a running total per chapter: infos with chapter ids 3, 1, 3 and
					// question sums 2, 4, 5 end as chapter 1 with 4 and chapter 3 with 7, and
					// chapter 1 comes first in groups.
					int sum = chapterSum.get(info.chapterId);
					chapterSum.put(info.chapterId, info.questionSum + sum);
				} else {
					List<ErrorpageInfo> children = new ArrayList<ErrorpageInfo>();
					children.add(info);
					chapterChildren.put(info.chapterId, children);
					chapterSum.put(info.chapterId, info.questionSum);
				}
			}
			for (Integer chapterId : chapterChildren.keySet()) {
				groups.add(new ErrorpageInfoSort(-1, chapterId, chapterSum.get(chapterId), chapterChildren.get(chapterId)));
			}
		} catch (Exception e) {
			// A null infos list throws here after both collections were cleared, so groups is left
			// empty.
			e.printStackTrace();
		}
	}

	/**
	 * 刷新数据
	 */
	public void refresh() {
		// Call this after infos changes; the constructor builds groups only once, and later edits
		// reach the view only through this rebuild.
		buildGroups();
		notifyDataSetChanged();
	}

	/**
	 * 设置查看模式
	 * 
	 * @param reviewMode
	 */
	public void setReviewMode(boolean reviewMode) {
		// Only stores the flag; the labels change on the next getGroupView or getChildView call,
		// for example after refresh.
		this.reviewMode = reviewMode;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int len = 0;
		try {
			// An out-of-range group position is caught and reported as zero children.
			len = groups.get(groupPosition).list.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return len;
	}

	@Override
	public Object getGroup(int groupPosition) {
		ErrorpageInfoSort info = null;
		try {
			info = groups.get(groupPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		ErrorpageInfo info = null;
		try {
			info = groups.get(groupPosition).list.get(childPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.expand_listview_item_common,
					null);
		}
		LinearLayout llItem = (LinearLayout) convertView
				.findViewById(R.id.ll_item);

		ImageView ivTag = (ImageView) convertView.findViewById(R.id.iv_tag);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tvNum = (TextView) convertView.findViewById(R.id.tv_num);
		TextView tvMoreInfo = (TextView) convertView.findViewById(R.id.tv_more_info);

		ivTag.setVisibility(View.VISIBLE); // 显示“箭头”

		skinMode = SkinManager.getInstance(this.context).getMode();
		if (skinMode == 1) {
			llItem.setBackgroundResource(R.color.bg_color_list_item_night);
		}else {
			llItem.setBackgroundResource(R.color.bg_color_list_item_day);
		}

		// The parent is cast to ExpandableListView so that the group's expanded state can choose
		// which arrow drawable to show.
		ExpandableListView expandableListView = (ExpandableListView) parent;
		if (expandableListView.isGroupExpanded(groupPosition)) {
			ivTag.setImageResource(R.drawable.exam_exlist_canclose);
		} else {
			ivTag.setImageResource(R.drawable.exam_exlist_canopen);
		}
		tvMoreInfo.setOnClickListener(moreClickListener);

		try {
			ErrorpageInfoSort errinfo = groups.get(groupPosition);
			// Both views carry the group, so moreClickListener, which is attached to tvMoreInfo,
			// can read the clicked chapter from the view's tag.
			llItem.setTag(errinfo);
			tvMoreInfo.setTag(errinfo);

			ChapterInfo info = BasicDataCache.getChapter(errinfo.chapterId);
			if (info != null) {
				String title = info.chapterName + " " + info.content;
				tvTitle.setText(title);
			} else {
				// Fallback title used when the chapter id has no cached entry.
				tvTitle.setText("无章节名");
			}

			tvNum.setText(errinfo.questionSum + "题");

			// Group and child rows use the same action label: review mode shows the view label,
			// otherwise the practice label.
			if (reviewMode) {
				tvMoreInfo.setText("查看");
			} else {
				tvMoreInfo.setText("做题");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean lastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.expand_listview_item_common,
					null);
		}

		LinearLayout llItem = (LinearLayout) convertView
				.findViewById(R.id.ll_item);
		
		ImageView ivTag = (ImageView) convertView.findViewById(R.id.iv_tag);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tvNum = (TextView) convertView.findViewById(R.id.tv_num);
		TextView tvMoreInfo = (TextView) convertView
				.findViewById(R.id.tv_more_info);

		ivTag.setVisibility(View.INVISIBLE); // 隐藏“箭头”

		skinMode = SkinManager.getInstance(this.context).getMode();
		if (skinMode == 1) {
			llItem.setBackgroundResource(R.color.bg_color_list_item_night);
		}else {
			llItem.setBackgroundResource(R.color.bg_color_list_item_day);
		}
		// Child rows take clicks on the whole row and tag it with their record, while group rows
		// wire only the action label.
		llItem.setOnClickListener(this.itemClickListener);
		try {
			ErrorpageInfo errorinfo = this.groups.get(groupPosition).list.get(childPosition);
			llItem.setTag(errorinfo);
			
			// The section is looked up with the chapter id and section id together.
			SectionInfo info = BasicDataCache.getSection(errorinfo.chapterId, errorinfo.sectionId);
			if (info != null) {
				String title = info.sectionName + " " + info.content;
				tvTitle.setText(title);
			} else {
				tvTitle.setText("无题");
			}
			tvNum.setText(errorinfo.questionSum + "题");

			if (reviewMode) {
				tvMoreInfo.setText("查看");
			} else {
				tvMoreInfo.setText("做题");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
