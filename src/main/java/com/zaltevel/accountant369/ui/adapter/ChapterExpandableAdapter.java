/*
 * Shows chapters as groups and their sections as children of an expandable list, each row with a
 * check box whose state lives in two maps keyed by chapter id and section id. Rows are recycled,
 * so every bind reads the maps to set the box and tags the box with the row's model object.
 * ChapterCheckListener and SectionCheckListener read that tag on click, write the maps and call
 * notifyDataSetChanged, and getCheckedSectionIds later reports the sections left checked.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.BasicDataInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ChapterExpandableAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<BasicDataInfo.ChapterInfo> chapters;

    /**
     * Keyed by chapterId and written by ChapterCheckListener; a missing key shows as unchecked.
     */
    HashMap<Integer, Boolean> chapterChecked = new HashMap<Integer, Boolean>();
    /**
     * Keyed by sectionId and written by both listeners; checking a chapter sets all its sections
     * here.
     */
    HashMap<Integer, Boolean> sectionChecked = new HashMap<Integer, Boolean>();
	/**
	 * One listener instance of each kind is shared by every row; they tell rows apart by the check
	 * box tag.
	 */
	View.OnClickListener chapterListener = new ChapterCheckListener(this);
    View.OnClickListener sectionListener = new SectionCheckListener(this);

    public ChapterExpandableAdapter(Context context, List<BasicDataInfo.ChapterInfo> chapters) {
        this.context = context;
        this.chapters = chapters;
        inflater = (LayoutInflater)this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return chapters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A chapter with null sections has no children.
        return chapters.get(groupPosition).sections != null ? chapters.get(groupPosition).sections.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
    	// Returns null when sections is null or the index is out of range, since the exception is
    	// caught here.
    	BasicDataInfo.SectionInfo info = null;
    	try {
    		info = chapters.get(groupPosition).sections.get(childPosition);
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
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Groups and children inflate the same layout, so each bind sets the visibility of
            // every part it uses.
            convertView = inflater.inflate(R.layout.activity_common_expandable_listview_item, null);
        }

        ImageView iv_tag = (ImageView) convertView.findViewById(R.id.iv_tag);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
		LinearLayout ll_desc = (LinearLayout) convertView.findViewById(R.id.ll_desc);
        ProgressBar pb_progress = (ProgressBar) convertView.findViewById(R.id.pb_progress);
        TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        TextView tv_click = (TextView) convertView.findViewById(R.id.tv_click);
        CheckBox cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);

        iv_tag.setVisibility(View.VISIBLE);
        tv_desc.setVisibility(View.GONE);
        pb_progress.setVisibility(View.GONE);
        tv_price.setVisibility(View.GONE);
        tv_click.setVisibility(View.GONE);
        cb_select.setVisibility(View.VISIBLE);
		ll_desc.setVisibility(View.GONE);
		// An OnClickListener fires only on user clicks, so the setChecked calls below, which
		// restore state on recycled views, never write back to the maps.
		cb_select.setOnClickListener(chapterListener);

        // 小箭头的设置
        if (((ExpandableListView)parent).isGroupExpanded(groupPosition)) {
            // Expanded groups show the close arrow and collapsed ones the open arrow; parent must
            // be an ExpandableListView for the cast above.
            iv_tag.setImageResource(R.drawable.exam_exlist_canclose);
        } else {
            iv_tag.setImageResource(R.drawable.exam_exlist_canopen);
        }

		try {
			BasicDataInfo.ChapterInfo chapterInfo = chapters.get(groupPosition);

			if (chapterInfo != null) {
				tv_name.setText(chapterInfo.chapterName + " " + chapterInfo.content);
                // Restores the box from chapterChecked; chapters never touched show unchecked.
                if (chapterChecked.containsKey(chapterInfo.chapterId)) {
                    boolean checked = chapterChecked.get(chapterInfo.chapterId);
                    cb_select.setChecked(checked);
                } else {
                    cb_select.setChecked(false);
                }
			} else {
				// A null chapter gets a fixed placeholder label and an unchecked box.
				tv_name.setText("章");
                cb_select.setChecked(false);
			}
            // ChapterCheckListener reads this tag; a null chapter leaves it null so clicks on the
            // box are ignored.
            cb_select.setTag(chapterInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_common_expandable_listview_item, null);
        }

        ImageView iv_tag = (ImageView) convertView.findViewById(R.id.iv_tag);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
        ProgressBar pb_progress = (ProgressBar) convertView.findViewById(R.id.pb_progress);
        TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        TextView tv_click = (TextView) convertView.findViewById(R.id.tv_click);
        CheckBox cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);

        // INVISIBLE, unlike GONE, keeps the arrow's space, so section text lines up under the
        // chapter text.
        iv_tag.setVisibility(View.INVISIBLE);
        tv_desc.setVisibility(View.GONE);
        pb_progress.setVisibility(View.GONE);
        tv_price.setVisibility(View.GONE);
        tv_click.setVisibility(View.GONE);
        cb_select.setVisibility(View.VISIBLE);

        cb_select.setOnClickListener(sectionListener);

		try {
			BasicDataInfo.ChapterInfo chapterInfo = chapters.get(groupPosition);

			BasicDataInfo.SectionInfo sectionInfo = chapterInfo.sections.get(childPosition);
            if (chapterInfo != null) {
				tv_name.setText(sectionInfo.sectionName + " " + sectionInfo.content);
			} else {
				tv_name.setText("节");
			}
            // Same restore as for groups, from sectionChecked by sectionId; a section set by
            // checking its chapter shows checked here.
            if (sectionChecked.containsKey(sectionInfo.sectionId)) {
                boolean checked = sectionChecked.get(sectionInfo.sectionId);
                cb_select.setChecked(checked);
            } else {
                cb_select.setChecked(false);
            }
            // Read by SectionCheckListener on click.
            cb_select.setTag(sectionInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Collects the ids whose value is true; unchecked entries stay in the map as false and are
     * skipped. Order follows HashMap iteration, not list order, and an empty result means nothing
     * is checked.
     */
    public ArrayList<Integer> getCheckedSectionIds() {
        ArrayList<Integer> sectionIds = new ArrayList<Integer>();
        Iterator<Integer> iter = sectionChecked.keySet().iterator();
        while (iter.hasNext()) {
            int sectionId = iter.next();
            if (sectionChecked.get(sectionId)) {
                sectionIds.add(sectionId);
            }
        }
        return sectionIds;
    }

}
