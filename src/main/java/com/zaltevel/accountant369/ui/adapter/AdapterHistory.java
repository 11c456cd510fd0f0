/*
 * Binds PaperInfo records to history rows, choosing the icon and title by the useFor code and the
 * action label and time text by the answer state. Each row's ll_history_item carries its PaperInfo
 * as a tag for click handling, and any exception while binding blanks the row's fields.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.DateUtil;
import com.zaltevel.accountant369.ui.model.HistoryInfo.PaperInfo;

import java.util.List;
import java.util.Locale;

/**
 * 历史记录适配器
 * 
 */
public class AdapterHistory extends BaseAdapter {

    public static String TAG = "AdapterHistory";
    
    /**
     * Held by reference. getCount reads its size on every call, so changes made by the caller show
     * after notifyDataSetChanged.
     */
    List<PaperInfo> mList;
    LayoutInflater inflater;
    private Context mContext;
    
    int mSkin;

    public AdapterHistory(Context context, List<PaperInfo> list, int skinType) {
        mList = list;
        mContext = context;
        mSkin = skinType;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled views are rebound field by field below, so every branch must set every field.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_history_item, null);
        }
        LinearLayout llItem = (LinearLayout) convertView.findViewById(R.id.ll_history_item);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.exam_item_title);
        TextView tvMore = (TextView) convertView.findViewById(R.id.exam_item_getmore);
        TextView tvTime = (TextView) convertView.findViewById(R.id.exam_item_time);
        
        ImageView ivIcon = (ImageView) convertView.findViewById(R.id.exam_item_icon);
        
        try {
            final PaperInfo itemInfo = mList.get(position);
            // Click handling can read the paper back from this tag.
            llItem.setTag(itemInfo);
            // Only "h" titles come from jobName; the other codes use paperName. An unknown code
            // leaves the icon and title from a recycled view. A null useFor throws, and the catch
            // clears the row.
            switch (itemInfo.useFor.toLowerCase(Locale.ROOT)) {
            case "i":
                ivIcon.setImageResource(R.drawable.exam_icon_i);
                tvTitle.setText(itemInfo.paperName);
                break;
            case "j":
                ivIcon.setImageResource(R.drawable.exam_icon_j);
                tvTitle.setText(itemInfo.paperName);
                break;
            case "f":
                ivIcon.setImageResource(R.drawable.exam_icon_f);
                tvTitle.setText(itemInfo.paperName);
                break;
            case "h":
                ivIcon.setImageResource(R.drawable.exam_icon_h);
                tvTitle.setText(itemInfo.jobName);
                break;
            }
            
            // "s" in either case marks a submitted paper. A null answerState throws into the
            // catch, which blanks the row.
            if (itemInfo.answerState.equalsIgnoreCase("s")) {
                //已提交
                tvMore.setText(R.string.exam_btn_view);
                tvMore.setTextColor(mContext.getResources().getColor(R.color.text_color_main_light));
                tvTime.setText("完成时间：" + itemInfo.submitTime);
            } else {
                //未提交
                tvMore.setText(R.string.exam_btn_do);
                tvMore.setTextColor(mContext.getResources().getColor(R.color.text_color_green));
                // Unsubmitted homework shows the time left from serverTime to endTime, and other
                // unsubmitted papers show when they were last answered.
                if (itemInfo.useFor.equalsIgnoreCase("h")) {
                    //家庭作业
                    String remainingTime = DateUtil.getRemainingTime(itemInfo.serverTime, itemInfo.endTime);
                    tvTime.setText("剩余时间：" + remainingTime);
                } else {
                    tvTime.setText("答题时间：" + itemInfo.lastAnswerTime);
                }
            }
            
            
        } catch (Exception ex) {
            ex.printStackTrace();
            // All four fields are cleared so that a recycled row does not keep the previous
            // paper's data after a failed bind.
            ivIcon.setImageDrawable(null);
            tvTitle.setText("");
            tvMore.setText("");
            tvTime.setText("");
        }
        
        
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the list position.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

}
