/*
 * Drives a drill-down list of accounting subjects held as a tree of AccSubjectInfo.Clazz nodes,
 * and shows one level at a time through mShowlist. When selectSubject is given a node with
 * children, the list is replaced by those children. A childless node is marked as selected
 * instead, and backSubject climbs one level using the first shown node's grandparent. Row clicks
 * go to the caller's listener, which reads the node and its position from tags on the row layout.
 * getLongName builds a ">"-joined path for the current level or the selected leaf.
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

public class AdapterAccSubject extends BaseAdapter {
	private Context mContext;

	private LayoutInflater mInflater;

	private View.OnClickListener onClick;
	private AccSubjectInfo acc;

	/**
	 * Index in mShowlist of the selected leaf, or -1. Every navigation call resets it, so it only
	 * refers to the level currently shown.
	 */
	private int selectPoisiton = -1;

	List<AccSubjectInfo.Clazz> mShowlist = new ArrayList<AccSubjectInfo.Clazz>();

	int skinSelect = 0;// 1: dark background, otherwise white

	public AdapterAccSubject(Context context, AccSubjectInfo cc,
			View.OnClickListener onclick, int sSelect) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.onClick = onclick;
		acc = cc;
		// Points clazz_mainback at the same root list object, not a copy. backSubject and
		// getLongName compare against the first entry of that root list to detect the top level.
		acc.accSubject.clazz_mainback = acc.accSubject.clazz;

		mShowlist.clear();
		// The adapter starts at the root level. mShowlist is its own list, so the later clear and
		// addAll calls never change the tree's lists.
		mShowlist.addAll(acc.accSubject.clazz);

		this.skinSelect = sSelect;

	}

	@Override
	public int getCount() {
		return mShowlist.size();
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
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.activity_information_item, null);
		}

		if (skinSelect == 1) {
			convertView.setBackgroundColor(0xFF272727);
		} else {
			convertView.setBackgroundColor(0xFFFFFFFF);
		}

		LinearLayout ltItem = (LinearLayout) convertView
				.findViewById(R.id.lt_adapter_item);
		TextView tvTitle = (TextView) convertView
				.findViewById(R.id.tv_Infor_title);

		ImageView imgAdvance = (ImageView) convertView
				.findViewById(R.id.ic_advance);
		ImageView imgSelected = (ImageView) convertView
				.findViewById(R.id.ic_selected);

		final AccSubjectInfo.Clazz mClazz = mShowlist.get(position);
		try {
			tvTitle.setText(mClazz.name);

			// Parents show the advance arrow and never the check mark. A leaf shows the check only
			// when its position is the selected one.
			if (mClazz.children != null && mClazz.children.size() > 0) {
				imgSelected.setVisibility(View.GONE);
				imgAdvance.setVisibility(View.VISIBLE);
			} else {
				imgAdvance.setVisibility(View.GONE);
				if (selectPoisiton == position) {
					imgSelected.setVisibility(View.VISIBLE);
				} else {
					imgSelected.setVisibility(View.GONE);
				}
			}

			// The plain tag holds the node itself and the keyed tags carry its name, code and
			// position, so the one shared click listener can tell which row was tapped.
			ltItem.setTag(mClazz);
			ltItem.setTag(R.id.tag_job_r_value, mClazz.name);
			ltItem.setTag(R.id.tag_job_r_subject, mClazz.code);
			ltItem.setTag(R.id.tag_answer_position, position);

			ltItem.setOnClickListener(onClick);
		} catch (Exception ex) {

			ex.printStackTrace();
		}
		return convertView;
	}

	public void selectSubject(int position) {
		selectPoisiton = -1;
		AccSubjectInfo.Clazz mclazz = mShowlist.get(position);
		// With children, the view drills down; the old positions no longer apply, so no selection
		// remains. Without children, the leaf at this position becomes selected; tapping a leaf at
		// 3 shows its check on the next redraw.
		if (mclazz.children != null && mclazz.children.size() > 0) {
			mShowlist.clear();
			mShowlist.addAll(mclazz.children);
		} else {
			selectPoisiton = position;
		}
		notifyDataSetChanged();
	}

	public boolean isSubjectFather(int position) {
		// Also clears the selection as a side effect, but the list is not redrawn here.
		selectPoisiton = -1;
		AccSubjectInfo.Clazz mclazz = mShowlist.get(position);
		if (mclazz.children != null && mclazz.children.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean backSubject() {
		selectPoisiton = -1;
		// Needs a non-empty list. The level counts as the root when its first node equals the
		// root's first node; then nothing moves and false is returned.
		AccSubjectInfo.Clazz mclazz = mShowlist.get(0);
		if (mclazz.equals(acc.accSubject.clazz.get(0))) {
			notifyDataSetChanged();
			return false;
		} else {
			List<AccSubjectInfo.Clazz> mnewShowlist = findClazzLevel(mclazz);

			if (mnewShowlist != null && mnewShowlist.size() > 0) {
				mShowlist.clear();
				mShowlist.addAll(mnewShowlist);
				notifyDataSetChanged();
				return true;
			} else {
				return false;
			}
		}
	}

	public List<AccSubjectInfo.Clazz> findClazzLevel(
			AccSubjectInfo.Clazz targetclazz) {
		List<AccSubjectInfo.Clazz> list = null;
		// Returns the list that holds the target's parent, one level up. A root-level parent
		// yields the root list; otherwise it yields the grandparent's children. A target with no
		// parent yields null.
		if (targetclazz.parent != null) {

			if (targetclazz.parent.parent == null) {
				list = acc.accSubject.clazz;
			} else if (targetclazz.parent.parent != null) {
				list = targetclazz.parent.parent.children;
			}
		}

		return list;
	}

	/**
	 * 得到长Name
	 */
	public String getLongName() {
		String longname = "";
		AccSubjectInfo.Clazz mclazz = mShowlist.get(0);
		if (mclazz.equals(acc.accSubject.clazz.get(0))) {
			longname = "会计科目";
		} else {
			// A selected leaf gives its full path. Otherwise the first node's ancestors name the
			// current level.
			if (selectPoisiton >= 0) {
				mclazz = mShowlist.get(selectPoisiton);
				longname = getName(mclazz, true);
			} else {
				mclazz = mShowlist.get(0);
				longname = getName(mclazz, false);
			}
		}
		return longname;
	}

	private String getName(AccSubjectInfo.Clazz mclazz, boolean includeself) {

		String info = "";

		if (includeself) {
			info = mclazz.name;
		}

		// Prepends at most three ancestors, so deeper ones are dropped. For C under B under A,
		// including self gives "A>B>C". Without self, "" becomes "B>", then "A>B>", and the
		// trailing ">" is cut to give "A>B".
		if (mclazz.parent != null) {
			info = mclazz.parent.name + ">" + info;
		}

		if (mclazz.parent != null && mclazz.parent.parent != null) {
			info = mclazz.parent.parent.name + ">" + info;
		}

		if (mclazz.parent != null && mclazz.parent.parent != null
				&& mclazz.parent.parent.parent != null) {
			info = mclazz.parent.parent.parent.name + ">" + info;
		}

		if (info.endsWith(">")) {
			info = info.substring(0, info.length() - 1);
		}

		return info;

	}
}
