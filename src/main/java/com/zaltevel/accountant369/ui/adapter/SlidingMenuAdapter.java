/*
 * Shows a list of plain text titles in the same sliding-menu row layout that the organ list uses.
 * Every row shares one SlidingMenuClickListener, and the title is the only field bound, so the
 * icon keeps whatever the layout or a recycled row holds.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;

import java.util.List;

/**
 * 侧滑菜单列表item适配
 * 
 */
public class SlidingMenuAdapter extends BaseAdapter {

	List<String> items;

	private int menuType;

	private Context context;

	View.OnClickListener clickListener = new SlidingMenuClickListener(this);

	private LayoutInflater inflater;

	public SlidingMenuAdapter(Context context, List<String> data, int menuType) {

		this.context = context;
		this.items = data;
		this.menuType = menuType;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int position, View v, ViewGroup arg2) {
		// Reuses the passed row when there is one; otherwise it inflates the shared menu item
		// layout.
		if (v == null)
			v = inflater.inflate(R.layout.activity_list_item_sliding_menu, null);
		RelativeLayout item = (RelativeLayout) v.findViewById(R.id.rl_item);
		ImageView ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
		TextView tvText = (TextView) v.findViewById(R.id.tv_text);
		item.setOnClickListener(clickListener);
		try {
			String title = items.get(position);
			// Every position takes the default branch, so each row shows its title unchanged.
			switch (position) {
			default:
				tvText.setText(title);
				break;
			}
		} catch (Exception e) {
			// A failure while binding is logged and the row is returned as it was.
			e.printStackTrace();
		}
		return v;
	}

}
