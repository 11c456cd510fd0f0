/*
 * Lists classes with each class's name and student count, colored by the current skin. On every
 * bind getView hides the description field and looks up the text color and row background through
 * the SkinManager mode and SkinResources, by resource name.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.ClassInfo;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinResources;

import java.util.List;

public class ClassListAdapter extends BaseAdapter {
	private static final String TAG = "ClassListActivity";
	private Context context;
	/**
	 * Public and kept by reference, so items added to or removed from this list show once the
	 * adapter is notified.
	 */
	public List<ClassInfo> classes;
	private LayoutInflater inflater;
	
	public ClassListAdapter(Context context, List<ClassInfo> classes){
		this.context=context;
		this.classes=classes;
		inflater=(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public int getCount() {
		return this.classes.size();
	}
	
	public Object getItem(int position) {
		return this.classes.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.v(TAG, "updateData ... getView.......:" );
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.activity_list_item_teacher_homepage, null);
		}
		Log.v(TAG, "updateData ... getViewSize:" + this.getCount());
		LinearLayout ll_item = (LinearLayout)convertView.findViewById(R.id.ll_item);
		TextView tvTitle =(TextView)convertView.findViewById(R.id.tv_title);
		TextView tvCode = (TextView)convertView.findViewById(R.id.tv_code);
		TextView tvDesc = (TextView)convertView.findViewById(R.id.tv_desc);
		
		try{
			// Hidden on every bind, because the row layout has a description field this list does
			// not fill.
			tvDesc.setVisibility(View.GONE);
			ClassInfo _class = classes.get(position);
			tvTitle.setText(_class.className);
			// The count gets the "人" suffix, so 30 students shows "30人".
			tvCode.setText(_class.studentSum+"人");
			
			// The skin mode is read on each bind, so a skin change shows on rows drawn after it.
			int mode=SkinManager.getInstance(context).getMode();
			int color=context.getResources().getColor(SkinResources.getResId(mode, "text_color_main_light"));
			
			tvCode.setTextColor(color);
			
			int resourceId = SkinResources.getResId(mode, "bg_color_list_item");
			ll_item.setBackgroundResource(resourceId);
		}catch(Exception e){
			e.printStackTrace();
		}
		return convertView;
	}
}
