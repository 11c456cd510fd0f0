/*
 * Keeps one observer registered on the current adapter. Each change or invalidation empties the
 * layout and asks the adapter for one fresh view per position.
 */
package com.zaltevel.accountant369.framework.view.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A LinearLayout filled from an adapter: one child view per adapter item, rebuilt whenever the
 * adapter reports a change (notifyDataSetChanged).
 */
public class CustomLinearLayout extends LinearLayout {

	private BaseAdapter adapter;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindViews();
		}

		@Override
		public void onInvalidated() {
			bindViews();
		}
	};

	public CustomLinearLayout(Context context) {
		super(context);
	}

	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCustomAdapter(BaseAdapter adapter) {
		// Unregistering first stops a replaced adapter from still rebuilding this layout.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		bindViews();
	}

	private void bindViews() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing null as convertView makes the adapter create every view anew on each
			// rebuild.
			addView(adapter.getView(i, null, this));
		}
	}
}
