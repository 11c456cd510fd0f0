/*
 * Backs a checkbox list of classes and records which ones are selected. The selection lives in
 * selectedItems. setSelectable fills or empties it, and the per-row ClassCheckListener changes it.
 * A RowClickListener on each row flips the checkbox, so a row tap reaches the same set.
 * getSelectedIds turns the set into class ids for the caller.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.ClassInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ClassSelectAdapter extends BaseAdapter {

    private Context context;
    private List<ClassInfo> classes;
    private LayoutInflater inflater;

    public ClassSelectAdapter(Context context, List<ClassInfo> classes) {
        this.context = context;
        this.classes = classes;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Package-private so that ClassCheckListener can add and remove entries directly; it starts
     * empty even though selectable starts true.
     */
    Set<ClassInfo> selectedItems = new HashSet<ClassInfo>();

    private boolean selectable = true;

    /**
     * Switching either way drops the previous selection. True selects every class (with three
     * classes, getSelectedIds then returns three ids); false leaves the set empty.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        selectedItems.clear();
        if (selectable) {
            selectedItems.addAll(classes);
        }
    }

    /**
     * Ids come out in the HashSet's iteration order, not in list order.
     */
    public List<String> getSelectedIds() {
        List<String> ids = new ArrayList<String>();

        for (ClassInfo info : selectedItems) {
            ids.add(info.classId);
        }

        return ids;
    }

    @Override
    public int getCount() {
        // When not selectable, the list reports no rows at all, so nothing is drawn.
        if (selectable) {
            return classes.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ClassRowHolder {
        TextView titleView;//课程名称
        CheckBox checkBox;//选择框

        private ClassRowHolder() {
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassRowHolder holder;
        final ClassInfo classInfo = classes.get(position);
        if (convertView == null) {
            holder = new ClassRowHolder();
            convertView = inflater.inflate(R.layout.activity_list_item_checkbox, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_title);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
            convertView.setTag(holder);
        } else {
            holder = (ClassRowHolder) convertView.getTag();
        }
        holder.titleView.setText(classInfo.className);

        if (selectable) {
            holder.checkBox.setVisibility(View.VISIBLE);
            convertView.setClickable(true);

            boolean isChecked = false;
            // The new listener is attached before setChecked so that, on a recycled view, the
            // state change updates this row's class rather than the class the view last showed.
            holder.checkBox.setOnCheckedChangeListener(new ClassCheckListener(this, classInfo));
            convertView.setOnClickListener(new RowClickListener(this, holder));

            // Matches by classId with a linear scan of the set.
            for (ClassInfo info : selectedItems) {
                if (classInfo.classId.equals(info.classId)) {
                    isChecked = true;
                    break;
                }
            }

            holder.checkBox.setChecked(isChecked);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            convertView.setClickable(false);
        }

        return convertView;
    }
}
