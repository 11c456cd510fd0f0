/*
 * Lists students with each one's name and total. Recycled rows are reused through a holder kept in
 * the view's tag, so the two text views are looked up only once per inflated row.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.StudentsInfo;

import java.util.List;

public class CompleteStatAdapter extends BaseAdapter {

    private Context context;
    private List<StudentsInfo> students;

    static final class CompleteViewHolder {
        TextView nameView;
        TextView infoView;
    }

    public CompleteStatAdapter(Context context, List<StudentsInfo> students) {
        this.context = context;
        this.students = students;
    }

    @Override
    public int getCount() {
        // A null student list shows as an empty list instead of failing here.
        return (students == null ? 0 : students.size());
    }

    @Override
    public Object getItem(int position) {
        return students.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameView;
        TextView infoView;

        // The row is inflated without a parent, so the layout params of the XML root are not
        // applied.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_complete_view, null);
            CompleteViewHolder completeViewHolder = new CompleteViewHolder();
            nameView = (TextView) convertView.findViewById(R.id.tv_student_name);
            infoView = (TextView) convertView.findViewById(R.id.tv_complete_info);

            completeViewHolder.nameView = nameView;
            completeViewHolder.infoView = infoView;

            convertView.setTag(completeViewHolder);
        } else {
            // A recycled view carries the holder that was set when it was first inflated.
            CompleteViewHolder completeViewHolder = (CompleteViewHolder)convertView.getTag();
            nameView = completeViewHolder.nameView;
            infoView = completeViewHolder.infoView;

        }

        nameView.setText(students.get(position).studentName);
        // Converting to String matters: an int passed to setText would be read as a string
        // resource id.
        infoView.setText(String.valueOf(students.get(position).total));

        return convertView;
    }
}
