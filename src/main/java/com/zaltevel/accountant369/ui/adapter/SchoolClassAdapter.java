/*
 * Shows schools as groups and their classes as children of an expandable list, each row a single
 * text label holding the name. The organs list is kept by reference, not copied, so changes to it
 * appear once the list is told to redraw. Class rows are reported as not selectable.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.UserInfo;

import java.util.List;

public class SchoolClassAdapter extends BaseExpandableListAdapter {

    private Context context;
    LayoutInflater inflater;
    /**
     * Each entry's classList holds its child rows and may be null.
     */
    private List<UserInfo.Organs> organs;

    public SchoolClassAdapter(Context context, List<UserInfo.Organs> organs) {
        this.context = context;
        this.organs = organs;
        inflater = (LayoutInflater)this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return organs.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null classList counts as zero children.
        return organs.get(groupPosition).classList == null ? 0 : organs.get(groupPosition).classList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return organs.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return organs.get(groupPosition).classList.get(childPosition);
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
        // Ids are plain positions, which shift when the list changes, so they are reported as not
        // stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        UserInfo.Organs organItem = organs.get(groupPosition);

        // Only the name text differs between binds, so a recycled group view just gets new text.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_list_item_parent_school, null);
        }
        TextView tv_school_name = (TextView) convertView.findViewById(R.id.tv_school_name);
        tv_school_name.setText(organItem.name);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        UserInfo.Classes classItem = organs.get(groupPosition).classList.get(childPosition);

        // Class rows inflate their own layout and show only the class name.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_list_item_child_school, null);
        }
        TextView tv_class_name = (TextView) convertView.findViewById(R.id.tv_class_name);
        tv_class_name.setText(classItem.className);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

}
