/*
 * Builds each row as a plain TextView in code instead of inflating a layout, and colours it from
 * the saved skin mode every time the row is bound.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinResources;

import java.util.List;

/**
 * A list of strings, one centred text per row.
 */
public class SimpleListAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<String> items;

    public SimpleListAdapter(Activity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row this adapter hands out is a TextView, so a recycled row can be cast back
        // directly.
        TextView text = (TextView) convertView;
        if (text == null) {
            text = new TextView(activity);
            // 12 dp are turned into pixels for the screen's density, giving 24 px on a density of
            // 2.0.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    activity.getResources().getDisplayMetrics());
            text.setPadding(pad, pad, pad, pad);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // A list child needs AbsListView.LayoutParams; the row fills the list's width and is
            // as tall as its text.
            text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The mode is read on every bind, not at creation, so rows drawn after a skin change use
        // the new mode's main text colour.
        int mode = SkinManager.getInstance(activity).getSavedMode();
        text.setTextColor(activity.getResources().getColor(SkinResources.getResId(mode, SkinResources.KEY_TEXT_COLOR_MAIN)));
        text.setText(items.get(position));
        return text;
    }
}
