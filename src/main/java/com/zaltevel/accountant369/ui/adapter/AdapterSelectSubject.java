/*
 * Lists subjects with a checkbox each and keeps their checked state in selectedMap, keyed by list
 * position and seeded false for each subject at construction. getView sets the title, checks the
 * box from the map and applies the list-item background for the saved skin mode. getSelectedMap
 * hands out the map itself for reading or changing selections.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.BasicDataInfo;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinResourceManager;

import java.util.HashMap;
import java.util.List;

/**
 * 科目Adapter
 * 
 */
public class AdapterSelectSubject extends BaseAdapter {
	public static class ViewHolder {
		CheckBox cb;
		TextView tv;
	}

	private Context mContext;
	List<BasicDataInfo.SubjectInfo> mDataList;
	private LayoutInflater mInflater;
	/**
	 * Keys are positions in mDataList; setData runs only in the constructor, so items added to the
	 * list later have no entry.
	 */
	private HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();

	public AdapterSelectSubject(Context context, List<BasicDataInfo.SubjectInfo> list) {
		mContext = context;
		mDataList = list;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setData();
	}

	private void setData() {
		for (int i = 0; i < mDataList.size(); i++) {
			selectedMap.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_list_item_checkbox, null);
		}

		LinearLayout llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_item_title);
		CheckBox cbSelect = (CheckBox) convertView.findViewById(R.id.cb_select);

		// The row's tag is its CheckBox, so code holding the row view can reach the box through
		// getTag.
		convertView.setTag(cbSelect);

		try {
			BasicDataInfo.SubjectInfo subjectInfo = mDataList.get(position);

			tvTitle.setText(subjectInfo.subjectName);
			// A null or false entry leaves the box unchecked; the null check avoids unboxing a
			// missing entry.
			if (selectedMap.get(position) != null && selectedMap.get(position)) {
				cbSelect.setChecked(selectedMap.get(position));
			} else {
				cbSelect.setChecked(false);
			}
			llItem.setBackgroundResource(SkinResourceManager.getSkinResource(SkinManager.getInstance(mContext).getSavedMode(),
					"bg_color_list_item"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Returns the live map, not a copy, so changes made through it show on the next getView.
	 */
	public HashMap<Integer, Boolean> getSelectedMap() {
		return selectedMap;
	}

}
