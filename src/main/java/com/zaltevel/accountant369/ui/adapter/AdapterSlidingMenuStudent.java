/*
 * Fills a sliding menu list with one row per string and shows that string as the row text.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;

import java.util.List;

public class AdapterSlidingMenuStudent extends BaseAdapter {
    private Context mContext;
    List<String> mDataList;
    private LayoutInflater mInflater;
    private int mIndex;
    
    public AdapterSlidingMenuStudent(Context context, List<String> dataList, int index) {
        mContext = context;
        mDataList = dataList;
        mIndex = index;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public int getCount() {
        return mDataList.size();
    }

    public Object getItem(int position) {
        return mDataList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Reuses convertView when one is given and inflates a new row layout only otherwise. Each bind
     * sets the text again, so a recycled row does not keep another item's label.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null ){
            convertView = mInflater.inflate(R.layout.activity_list_item_sliding_menu, null);
        }
        
        RelativeLayout rlItem = (RelativeLayout)convertView.findViewById(R.id.rl_item);
        ImageView ivIcon = (ImageView)convertView.findViewById(R.id.iv_icon);
        TextView tvText = (TextView)convertView.findViewById(R.id.tv_text);

        // The click listener is attached on each bind, recycled rows included.
        rlItem.setOnClickListener(mOnClickListener);
                
        try {
            String name = mDataList.get(position);
            
            // Every position takes the default branch, so each row simply shows its string.
            switch(position) {
            default:
                tvText.setText(name);
                break;
            }
            
        } catch (Exception ex) {
            // An out-of-range position is caught and printed here, and the row keeps whatever text
            // it had.
            ex.printStackTrace();
        }
        return convertView;
    }
    
    // Items do nothing on click
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        
        @Override 
        public void onClick(View v) {
        }
    };
}
