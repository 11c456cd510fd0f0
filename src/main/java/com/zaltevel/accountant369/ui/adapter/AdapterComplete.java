/*
 * Shows one row per StudentsInfo with the student's name and total score, reading from the list
 * passed in. Rows are recycled: the two TextViews are found once when a row is inflated, kept in a
 * ViewHolder stored as the row's tag, and read back when the row is reused.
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

public class AdapterComplete extends BaseAdapter{
	private List<StudentsInfo> mlist;
	private Context mcontext;
	
	public AdapterComplete(Context context,List<StudentsInfo> list){
		super();
		this.mcontext = context;
		this.mlist = list;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return mlist==null?0:mlist.size();
	}
	
	@Override
	public Object getItem(int position) {
		return this.mlist.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewholder = null;
		if(convertView == null){
			LayoutInflater mInflater = LayoutInflater.from(mcontext);
			
			convertView = mInflater.inflate(R.layout.adapter_complete_view, null);
			viewholder = new ViewHolder();
			
			viewholder.StudentName = (TextView) convertView.findViewById(R.id.tv_student_name);
			viewholder.StudentScore = (TextView) convertView.findViewById(R.id.tv_complete_info);
			
			convertView.setTag(viewholder);
		}else {
			viewholder = (ViewHolder)convertView.getTag();
		}
	
		viewholder.StudentName.setText(mlist.get(position).studentName);
		// The int total is turned into a String first, because passing an int to setText would
		// treat it as a string resource id.
		viewholder.StudentScore.setText(String.valueOf(mlist.get(position).total));
		
		return convertView;
	}


	/**
	 * Holds the row's two TextViews; stored as the row's tag so reuse skips the findViewById
	 * calls.
	 */
	final static class ViewHolder{
		TextView StudentName;
		TextView StudentScore;
	}

	
}
