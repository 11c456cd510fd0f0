/*
 * Lists subject names for picking one, and marks the selected row with a check icon. The selected
 * index comes from the constructor and changes through setSelectedPosition, which redraws the
 * list. colorStyle picks which of three check drawables the mark uses.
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

public class WrongBookSubjectAdapter extends BaseAdapter{
    
    private Context context=null;
    private int selectedIndex = 0;
    public static String PAGE_TAG = "AdapterWrongBookPage"; 
    
    List<String> items = null;
    LayoutInflater inflater = null;
    //0:蓝色，1：橙色，2：深蓝色
    int colorStyle=0;
    
    public WrongBookSubjectAdapter(Context context, List<String> items,int selectedIndex,int color){
        this.context = context;
        this.selectedIndex = selectedIndex;
        this.items =items;
        inflater = LayoutInflater.from(this.context);
        colorStyle=color;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the subject string, so callers get the name from
        // their own list.
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public void setSelectedPosition(int position){
        selectedIndex = position;
        this.notifyDataSetChanged();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = inflater.inflate(R.layout.activity_wrong_subjectitem, null);
        }
        TextView tv_title =(TextView)convertView.findViewById(R.id.tv_subject_title);
        ImageView imgFinish = (ImageView)convertView.findViewById(R.id.img_clickYes);
        
        // Appending "" turns a null entry into the text "null" instead of throwing.
        tv_title.setText(items.get(position)+"");
        if(position == selectedIndex){
            imgFinish.setVisibility(ImageView.VISIBLE);
            // Only styles 0, 1 and 2 set a drawable; any other value leaves whatever image the
            // view already had, yet still makes it visible.
            switch (colorStyle) {
            case 0:
                imgFinish.setImageResource(R.drawable.icon_yes_bule);
                break;
            case 1:
                imgFinish.setImageResource(R.drawable.icon_yes_orange);
                break;
            case 2:
                imgFinish.setImageResource(R.drawable.icon_yes_deepbule);
                break;
            default:
                break;
            }
        }else{
            // INVISIBLE rather than GONE keeps the icon's space, so titles line up on every row.
            imgFinish.setVisibility(ImageView.INVISIBLE);
        }
        return convertView;
    }
}
