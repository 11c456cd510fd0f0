/*
 * List adapter that browses a tree of accounting subjects one level at a time. items holds the
 * level on screen. openCategory goes down into a branch or marks a leaf as selected. goBack climbs
 * through the parent links, and getPathTitle builds a breadcrumb from them. The root level is
 * recognised by comparing the first shown item with the first root item.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.AccSubjectInfo;

import java.util.ArrayList;
import java.util.List;

public class SubjectTreeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * A separate list, so clearing it to show another level leaves the root list intact.
	 */
	List<AccSubjectInfo.Clazz> items = new ArrayList<AccSubjectInfo.Clazz>();

	int displayMode = 0; // 0普通模式，1黑色模式

	private View.OnClickListener clickListener;
	private AccSubjectInfo accSubjectInfo;

	public SubjectTreeAdapter(Context context, AccSubjectInfo accInfo, View.OnClickListener clickListener, int isNightMode) {
		super();
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.clickListener = clickListener;
		accSubjectInfo = accInfo;
		// clazz_mainback is set to the same root list, not a copy.
		this.accSubjectInfo.accSubject.clazz_mainback = this.accSubjectInfo.accSubject.clazz;
		items.clear();
		items.addAll(accSubjectInfo.accSubject.clazz);
		displayMode = isNightMode;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.activity_information_item, null);
		}
		// displayMode 1 gives an opaque dark background, anything else white.
		if (displayMode == 1) {
			view.setBackgroundColor(0xFF272727);
		} else {
			view.setBackgroundColor(0xFFFFFFFF);
		}
		LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.lt_adapter_item);
		TextView nameView = (TextView) view.findViewById(R.id.tv_Infor_title);
		ImageView arrowView = (ImageView) view.findViewById(R.id.ic_advance);
		ImageView checkView = (ImageView) view.findViewById(R.id.ic_selected);
		AccSubjectInfo.Clazz info = items.get(position);
		try {
			nameView.setText(info.name);

			// Branch items show an arrow, and leaf items show a check mark only at the selected
			// position.
			if (info.children != null && info.children.size() > 0) {
				checkView.setVisibility(View.GONE);
				arrowView.setVisibility(View.VISIBLE);
			} else {
				arrowView.setVisibility(View.GONE);
				if (selectedIndex == position) {
					checkView.setVisibility(View.VISIBLE);
				} else {
					checkView.setVisibility(View.GONE);
				}
			}

			// The row keeps the item itself plus keyed tags for its name, code and position, which
			// the click listener reads.
			itemLayout.setTag(info);
			itemLayout.setTag(R.id.tag_job_r_value, info.name);
			itemLayout.setTag(R.id.tag_job_r_subject, info.code);
			itemLayout.setTag(R.id.tag_answer_position, position);
			itemLayout.setOnClickListener(clickListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * -1 means no leaf is selected on the current level.
	 */
	private int selectedIndex = -1;

	/**
	 * Tapping a branch replaces items with its children and clears the selection. Tapping a leaf
	 * keeps the level and marks that position selected.
	 */
	public void openCategory(int position) {
		selectedIndex = -1;

		AccSubjectInfo.Clazz info = items.get(position);
		if (info.children != null && info.children.size() > 0) {
			items.clear();
			items.addAll(info.children);
		} else {
			selectedIndex = position;
		}

		notifyDataSetChanged();
	}

	/**
	 * Also clears any selection, even though it only inspects the item.
	 */
	public boolean hasChildren(int position) {
		selectedIndex = -1;
		AccSubjectInfo.Clazz info = items.get(position);
		return (info.children != null && info.children.size() > 0);
	}

	/**
	 * Returns false at the root level. Otherwise it shows the level above and returns true. It
	 * also returns false without redrawing if no level above is found. For example, showing C's
	 * children (C under B under A) goes back to B's children.
	 */
	public boolean goBack() {
		selectedIndex = -1;

		boolean flag = false;
		// An empty level makes get(0) throw.
		AccSubjectInfo.Clazz tempItem = items.get(0);
		if (tempItem.equals(accSubjectInfo.accSubject.clazz.get(0))) {
			notifyDataSetChanged();
			flag = false;
		} else {
			List<AccSubjectInfo.Clazz> tempAccSubjectInfos = getParentList(tempItem);
			if (tempAccSubjectInfos != null && tempAccSubjectInfos.size() > 0) {
				items.clear();
				items.addAll(tempAccSubjectInfos);
				notifyDataSetChanged();
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * An item's own level is parent.children, so the level above is the grandparent's children.
	 * When the parent has no parent, the root list is the level above. A root item, with no
	 * parent, gives null.
	 */
	public List<AccSubjectInfo.Clazz> getParentList(AccSubjectInfo.Clazz item) {
		List<AccSubjectInfo.Clazz> tempList = null;
		if (item.parent == null) {
			tempList = null;
		} else {
			if (item.parent.parent == null) {
				tempList = accSubjectInfo.accSubject.clazz;
			} else {
				if (item.parent.parent != null) {
					tempList = item.parent.parent.children;
				}
			}
		}
		return tempList;
	}

	/**
	 * At the root level the fixed title is returned. With a selected leaf, the path includes the
	 * leaf's own name; otherwise it ends at the parent.
	 */
	public String getPathTitle() {

		AccSubjectInfo.Clazz tempItem = items.get(0);
		if (tempItem.equals(accSubjectInfo.accSubject.clazz.get(0))) {
			return "会计科目";
		} else if (selectedIndex >= 0) {
			tempItem = items.get(selectedIndex);
			return buildPath(tempItem, true);
		} else {

			return buildPath(tempItem, false);
		}
	}

	/**
	 * Adds up to three ancestors in front of the value. Deeper ancestors are left out. For
	 * example, with C under B under A, bself true gives "A>B>C", and false gives "A>B>", trimmed
	 * to "A>B".
	 */
	private String buildPath(AccSubjectInfo.Clazz tempItem, boolean bself) {
		String value = "";

		if (bself) {
			value = tempItem.name;
		}
		if (tempItem.parent != null) {
			value = tempItem.parent.name + ">" + value;
		}
		if (tempItem.parent != null && tempItem.parent.parent != null) {
			value = tempItem.parent.parent.name + ">" + value;
		}
		if (tempItem.parent != null && tempItem.parent.parent != null && tempItem.parent.parent.parent != null) {
			value = tempItem.parent.parent.parent.name + ">" + value;
		}
		if (value.endsWith(">")) {
			value = value.substring(0, value.length() - 1);
		}

		return value;
	}
}
