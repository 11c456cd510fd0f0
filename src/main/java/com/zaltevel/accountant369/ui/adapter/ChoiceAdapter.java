/*
 * Base adapter for choice lists. A subclass supplies the text of each item, and setSelectedIndex
 * decides which row is drawn in green.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltevel.acc369.R;

import java.util.List;

/**
 * Items of a choice popup (ui.common.ChoicePopup): one text row per item, the selected one in
 * green.
 */
public abstract class ChoiceAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    /**
     * The value -1 matches no position, so until setSelectedIndex is called every row uses the
     * main text colour.
     */
    protected int selectedIndex = -1;

    public ChoiceAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /** The text shown for one item. */
    protected abstract String getText(T item);

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Redraws the rows so the green moves to the newly selected one at once.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is shown as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_choice_item, null);
        }
        TextView text = (TextView) convertView.findViewById(R.id.tv_choice_item);
        text.setText(getText(items.get(position)));
        // Both colours are set explicitly so a recycled row does not keep the green of its earlier
        // position.
        text.setTextColor(context.getResources().getColor(
                position == selectedIndex ? R.color.text_color_green : R.color.text_color_main));
        return convertView;
    }
}
