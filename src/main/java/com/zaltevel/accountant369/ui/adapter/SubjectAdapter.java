/*
 * Lists subjects as rows with a title and a check box, keeping each row's checked flag in a map
 * keyed by position. Rows are recycled, so every bind resets the box from the map, and the map is
 * handed out through getCheckedStates for callers to read and change.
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
import com.zaltevel.accountant369.ui.skin.SkinResources;

import java.util.HashMap;
import java.util.List;

public class SubjectAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    List<BasicDataInfo.SubjectInfo> subjects;
    /**
     * Position to checked flag; starts false for each subject, and a missing or null entry reads
     * as unchecked.
     */
    private HashMap<Integer, Boolean> checkedStates;

    public SubjectAdapter(Context context, List<BasicDataInfo.SubjectInfo> subjects) {
        this.context = context;
        this.subjects = subjects;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        checkedStates = new HashMap<Integer, Boolean>();
        initCheckedStates();
    }

    private void initCheckedStates() {
        for (int i = 0; i < subjects.size(); i++) {
            checkedStates.put(i,  false);
        }
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_list_item_checkbox, null);
        }
        LinearLayout ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
        TextView tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
        CheckBox cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
        // the row's tag is its check box
        convertView.setTag(cb_select);

        try {
            tv_item_title.setText(subjects.get(position).subjectName);
            // A missing entry and false both give an unchecked box, so the box is set on every
            // bind and a recycled row never keeps another subject's state.
            if (checkedStates.get(position) == null || !checkedStates.get(position)) {
                cb_select.setChecked(false);
            } else {
                boolean checked = checkedStates.get(position);
                cb_select.setChecked(checked);
            }

            // The background is looked up by name from the current skin mode on each bind, so a
            // skin change shows once the list redraws.
            ll_item.setBackgroundResource(SkinResources.getResId(SkinManager.getInstance(context).getMode(), "bg_color_list_item"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Returns the live map, not a copy; changes made through it reach the boxes only when the list
     * next binds its rows.
     */
    public HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    public static class ViewHolder {
        TextView titleView;
        CheckBox checkBox;
    }

}
