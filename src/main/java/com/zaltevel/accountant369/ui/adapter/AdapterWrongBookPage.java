/*
 * Lists subject titles and marks the selected one with a check icon whose color is picked by
 * colortype. setSelectIndex moves the mark and redraws the list.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevel.acc369.R;

import java.util.List;

public class AdapterWrongBookPage extends BaseAdapter {
	
	public static String TAG="AdapterWrongBookPage";
	private Context context;
	private int selectedIndex=0;//默认选中的项
	List<String> epinfo=null;
	LayoutInflater inflater=null;
	int colortype=0;
	
	public AdapterWrongBookPage(Context con,List<String> info,int index,int color) {
		this.context=con;
		this.selectedIndex=index;
		this.epinfo=info;
		this.inflater=LayoutInflater.from(context);
		this.colortype=color;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the title string.
		return position;
	}

	@Override
	public int getCount() {
		return epinfo.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setSelectIndex(int position){
		this.selectedIndex=position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_wrong_subjectitem, null);
		}
		TextView tv_title=(TextView)convertView.findViewById(R.id.tv_subject_title);
		ImageView  img_yes=(ImageView)convertView.findViewById(R.id.img_clickYes);
		// Concatenating with the empty literal turns a null entry into the text null instead of
		// passing null to setText.
		tv_title.setText(""+epinfo.get(position));
		
		if(position==selectedIndex)
		{
			img_yes.setVisibility(View.VISIBLE);
			// Colortype 0, 1 and 2 pick the blue, orange and deep blue icons. Any other value
			// leaves whatever image the reused view already had.
			switch (colortype) {
			case 0:
				img_yes.setImageResource(R.drawable.icon_yes_bule);
				break;
			case 1:
				img_yes.setImageResource(R.drawable.icon_yes_orange);
				break;
			case 2:
				img_yes.setImageResource(R.drawable.icon_yes_deepbule);
				break;
			}
			
				
		}else{
			// INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned across
			// rows.
			img_yes.setVisibility(View.INVISIBLE);
		}
		
		
		return convertView;
	}

	
}
