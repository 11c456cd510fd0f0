/*
 * Lists a class's students by name and student number. The row's edit bar is shown or removed
 * according to the editable flag fixed at construction. Colors for the number text and row
 * background come from the current skin mode through SkinResources.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.StudentsInfo;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinResources;

import java.util.List;

public class ClassStudentEditAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	List<StudentsInfo> students;
	/**
	 * Set once in the constructor and never changed, so a different mode needs a new adapter.
	 */
	private boolean editable;
	
	public ClassStudentEditAdapter(Context context, List<StudentsInfo> students, boolean editable){
		this.students=students;
		this.context=context;
		this.editable = editable;
		inflater=(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return this.students.size();
	}

	public Object getItem(int position) {
		return this.students.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView=this.inflater.inflate(R.layout.activity_list_item_class_student, null);
		}
		LinearLayout ll_item = (LinearLayout)convertView.findViewById(R.id.ll_item);
		TextView tvTitle =(TextView)convertView.findViewById(R.id.tv_item_title);
		TextView tvCode=(TextView)convertView.findViewById(R.id.tv_item_desc);
		LinearLayout ll_bar = (LinearLayout)convertView.findViewById(R.id.ll_item_edit);
		
		try {
			if(this.editable){
				// GONE removes the edit bar's space entirely when editing is off, unlike
				// ClassStudentListAdapter, which only makes it invisible.
				ll_bar.setVisibility(View.VISIBLE);
			}else{
				ll_bar.setVisibility(View.GONE);
			}
			
			// The student number fills the second line and is drawn in the skin's main text color.
			StudentsInfo _student = students.get(position);
			tvTitle.setText(_student.studentName);
			tvCode.setText(_student.studentNo);
			
			// Any exception from the lookups below is caught and printed, so the row keeps its
			// current colors.
			int mode=SkinManager.getInstance(context).getMode();
			int colorId=context.getResources().getColor(SkinResources.getResId(mode, "text_color_main"));
			tvCode.setTextColor(colorId);
			
			int resourceId = SkinResources.getResId(mode, "bg_color_list_item");
			ll_item.setBackgroundResource(resourceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
