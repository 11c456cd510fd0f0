/*
 * Shows the teacher's organizations in the sliding menu and switches the main content to the one
 * picked. One row is highlighted. Before any click it is the entry whose isDefault is 1; after a
 * click it is the clicked position. A click records the position, redraws the list, replaces the
 * content frame with a HomePageFragmentTeacher for that organization, toggles the menu and sends
 * organDefaultUpdate with the session id. The adapter registers itself with Skinable on
 * construction, so a skin change calls setSkin, which redraws rows with the current skin's
 * backgrounds.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.UserDb;
import com.zaltevel.accountant369.ui.HomePageFragmentTeacher;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.model.UserInfo;
import com.zaltevel.accountant369.ui.network.ApiTeacher;
import com.zaltevel.accountant369.ui.skin.ISkin;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinResourceManager;
import com.zaltevel.accountant369.ui.skin.Skinable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterSlidingMenuTeacher extends BaseAdapter implements ISkin{
    private Context mContext;
    List<UserInfo.Organs> mDataList;
    private LayoutInflater mInflater;
    /**
     * -1 means no row has been clicked yet, which hands the highlight to the isDefault entry.
     * toggle replaces it with a real position.
     */
    private int mSelectedIndex = -1;
    /**
     * Row views keyed by position, filled in getView. toggle reads only its size, for logging.
     */
    private Map<Integer, RelativeLayout> mItemMap = new HashMap<Integer, RelativeLayout>();
    
    public AdapterSlidingMenuTeacher(Context context, List<UserInfo.Organs> dataList) {
        mContext = context;
        mDataList = dataList;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Skinable.getInstance(mContext).registerObserver(this);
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
    
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null ){
            convertView = mInflater.inflate(R.layout.activity_list_item_sliding_menu, null);
        }
        
        RelativeLayout rlItem = (RelativeLayout)convertView.findViewById(R.id.rl_item);
        ImageView ivIcon = (ImageView)convertView.findViewById(R.id.iv_icon);
        TextView tvText = (TextView)convertView.findViewById(R.id.tv_text);

        rlItem.setOnClickListener(mOnClickListener);
                
        try {
            UserInfo.Organs organ = mDataList.get(position);
            // Type "o" gets the organ icons and any other type gets the private icons. In both
            // cases the highlighted row gets the plain icon and every other row gets the _color
            // variant.
            if ("o".equalsIgnoreCase(organ.type)) {
                if((position == mSelectedIndex) 
                        || (mSelectedIndex < 0 && organ.isDefault == 1)){
                	ivIcon.setImageResource(R.drawable.icon_organ);
                } else {
                    ivIcon.setImageResource(R.drawable.icon_organ_color);
                }       
            } else {
                 if((position == mSelectedIndex) 
                         || (mSelectedIndex < 0 && organ.isDefault == 1)){
	                 ivIcon.setImageResource(R.drawable.icon_private);
                 } else {
	                 ivIcon.setImageResource(R.drawable.icon_private_color);
                 }
            }

            tvText.setText(organ.name);

            // The background resource is looked up by name for the saved skin mode on every bind,
            // which is why setSkin can restyle rows just by redrawing.
            int skinType = SkinManager.getInstance(mContext).getSavedMode();
            if ((position == mSelectedIndex) 
                    || (mSelectedIndex < 0 && organ.isDefault == 1)){
                rlItem.setBackgroundResource(SkinResourceManager.getSkinResource(skinType, "bg_color_component_highlight"));
            } else {
                rlItem.setBackgroundResource(SkinResourceManager.getSkinResource(skinType, "bg_color_light"));
            } 
             
            // The click listener casts this tag back to Integer, so it must be set on every bind
            // for a recycled row to report its current position.
            rlItem.setTag(position);
            mItemMap.put(position, rlItem);
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }
    
    private void toggle(int position) {
        int skinType = SkinManager.getInstance(mContext).getSavedMode();

        int viewSize = getCount();
        Log.v("SlidingMenu", "dataSize:"+getCount()+" viewSize:"+mItemMap.size()+" position:"+position);
        // Moving the highlight needs only the index change and a redraw, since getView derives
        // each row's icon and background from mSelectedIndex.
        mSelectedIndex = position;
        notifyDataSetChanged();
    }
    
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        
        @Override 
        public void onClick(View v) {
            int position = (Integer)v.getTag();
            toggle(position);
   
            UserInfo.Organs organInfo = mDataList.get(position);
            String organId = "";
            if (organInfo != null) {
                organId = organInfo.organId; 
            } 
            
            Log.v("TAG","updateData positino:"+position+" organId:"+organId+" organ:"+organInfo+"dateList:"+mDataList.size());
            // The cast requires the adapter to have been built with a MainActivity as its context.
            MainActivity mActivity = (MainActivity)mContext;
            mActivity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, HomePageFragmentTeacher.newInstance(organId, organInfo.name, organInfo.type)).commit();
    
            mActivity.toggleMenu();
            
            // The default-organization update is sent after the UI has already switched, with the
            // handler created along with this adapter.
            ApiTeacher.getInstance().organDefaultUpdate(mContext, handler,
                    UserDb.getUserDb(mContext).getSessionId(),
		    		organId,
                    organInfo.type); 
        }
    };
    
    Handler handler = new Handler();
    
    @Override
    public void setSkin() {
    	notifyDataSetChanged();
    }
   
}
