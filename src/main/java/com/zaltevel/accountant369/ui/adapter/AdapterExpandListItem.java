/*
 * Groups a flat list of ErrorpageInfo records by chapterId and feeds an ExpandableListView with
 * one group per chapter and one child per record. The constructor builds the groups through
 * formatDataList, and updateDataList rebuilds them and notifies the view after the caller has
 * changed the list it passed in. Group rows show the chapter title and the chapter's summed
 * question count. Child rows show the section title and that record's count, and they carry the
 * record as a tag for the shared click listener. Both kinds of row re-read the skin mode when they
 * bind, and mIsLook chooses the action label.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.manager.DataManager;
import com.zaltevel.accountant369.ui.model.ErrorHomepageInfo;
import com.zaltevel.accountant369.ui.model.ExamChaptersInfo;
import com.zaltevel.accountant369.ui.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * ExpandableListView 适配器，按章节分组显示
 * 
 */
public class AdapterExpandListItem extends BaseExpandableListAdapter{
    
    public static String TAG = "AdapterExpandListItem";
    private Context mContext;
    
    LayoutInflater mInflater = null;
    List<ErrorHomepageInfo.ErrorpageInfo> dataList = null;
    /**
     * Group list read by every getter. Group positions index into it, and they follow ascending
     * chapterId because it is filled by iterating the TreeMap keys.
     */
    List<ErrorHomepageInfo.ErrorpageInfoSort> showList = new ArrayList<ErrorHomepageInfo.ErrorpageInfoSort>();
    /**
     * Chapter id to that chapter's records. A TreeMap so that its keys iterate in ascending order.
     */
    Map<Integer, List<ErrorHomepageInfo.ErrorpageInfo>> showMap = new TreeMap<Integer, List<ErrorHomepageInfo.ErrorpageInfo>>();
    View.OnClickListener mOnClickListener = null;

    
    int mSkinType;
    /**
     * Changing this only changes the label text, and visible rows keep the old label until they
     * are rebound.
     */
    private boolean mIsLook; //是否是查看，true 查看，false 做题

    
    /**
     * 构造函数
     * 
     * @param c
     * @param data
     * @param ocl
     * @param isLook
     */
    public AdapterExpandListItem(Context c, List<ErrorHomepageInfo.ErrorpageInfo> data, View.OnClickListener ocl, boolean isLook) {
        super();
        mContext = c;
        dataList = data;
        mOnClickListener = ocl;
        mIsLook = isLook;
        mInflater = LayoutInflater.from(mContext);
        // Groups must exist before the view asks for counts, so they are built here rather than on
        // first bind.
        formatDataList();
        
        mSkinType = SkinManager.getInstance(mContext).getSavedMode();
    }
    
    /**
     * Walks dataList once and appends each record to its chapter's list while summing questionSum
     * per chapter. For example, records (chapter 3, 5), (chapter 1, 2) and (chapter 3, 4) give
     * group chapter 1 with total 2 and group chapter 3 with total 9 and two children in input
     * order. A null dataList throws, and the catch leaves both collections empty.
     */
    public void formatDataList() {
        try {
            // Both are cleared so that a rebuild from updateDataList does not append duplicate
            // groups.
            showMap.clear();
            showList.clear();
            // Per-chapter question totals, kept in step with showMap so that each key exists in
            // both.
            Map<Integer, Integer> numMap = new TreeMap<Integer, Integer>();
            for (int i = 0; i < dataList.size(); i++) {
                ErrorHomepageInfo.ErrorpageInfo eInfo = dataList.get(i);
                if (showMap.containsKey(eInfo.chapterId)) {
                    showMap.get(eInfo.chapterId).add(eInfo);
                    // Unboxing cannot meet a null here, because numMap gets a key in the same
                    // branch that first adds it to showMap.
                    int temp = numMap.get(eInfo.chapterId);
                    numMap.put(eInfo.chapterId, eInfo.questionSum + temp);
                } else {
                    ArrayList<ErrorHomepageInfo.ErrorpageInfo> tmpValueList = new ArrayList<ErrorHomepageInfo.ErrorpageInfo>();
                    tmpValueList.add(eInfo);
                    showMap.put(eInfo.chapterId, tmpValueList);
                    numMap.put(eInfo.chapterId, eInfo.questionSum);
                }
            }
            for (Integer key : showMap.keySet()) {
                // Each group is built with -1, the chapter key, the summed count and the chapter's
                // list of records.
                showList.add(new ErrorHomepageInfo.ErrorpageInfoSort(-1, key, numMap.get(key), showMap.get(key)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    /**
     * 更新数据源，刷新界面
     */
    public void updateDataList() {
        // The rebuild must come before the notify, or the view would re-query the old groups.
        formatDataList();
        notifyDataSetChanged();
    }
    
    /**
     * just set mIsLook
     * @param isLook
     */
    public void setmIsLook(boolean isLook) {
        // Only stores the flag. Call updateDataList or notifyDataSetChanged for visible labels to
        // change.
        mIsLook = isLook;
    }

    
    /**
     * 分组个数
     */
    @Override
    public int getGroupCount() {
        return showList.size();
    }
    
    /**
     * 子项个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // An out-of-range group position is caught and reported as 0 children.
        int size = 0;
        try {
            size = showList.get(groupPosition).list.size();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return size;
    }
    
    /**
     * 当前分组数据
     */
    @Override
    public Object getGroup(int groupPosition) {
        // Returns null for a position outside showList.
        ErrorHomepageInfo.ErrorpageInfoSort info = null;
        try {
            info = showList.get(groupPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
    
    /**
     * 当前子项数据
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ErrorHomepageInfo.ErrorpageInfo info = null;
        try {
            info = showList.get(groupPosition).list.get(childPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
    
    /**
     * Ids are plain positions. They are not stable across rebuilds, which matches hasStableIds
     * returning false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, because only the child position is used.
        return childPosition;
    }
    
    @Override
    public boolean hasStableIds() {
        return false;
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable through the list, so taps reach the click listener set on
        // each child's llItem instead.
        return false;
    }
    
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Groups and children share one layout, so each bind must set every field, including the
        // tag icon's visibility.
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.expand_listview_item_common, null);
        
        LinearLayout llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
        ImageView ivTag = (ImageView) convertView.findViewById(R.id.iv_tag);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tvNum = (TextView) convertView.findViewById(R.id.tv_num);
        TextView tvMore = (TextView) convertView.findViewById(R.id.tv_more_info);
        
        // The icon is made visible again because a recycled child row may have hidden it.
        ivTag.setVisibility(View.VISIBLE);
        // The skin mode is read on every bind, so a theme change shows once rows are rebound. Mode
        // 1 is night and any other value is day.
        mSkinType =  SkinManager.getInstance(mContext).getSavedMode();
        if (mSkinType == 1) {
            llItem.setBackgroundResource(R.color.bg_color_list_item_night);
        } else {
            llItem.setBackgroundResource(R.color.bg_color_list_item_day);
        }
        
        // The cast requires the adapter to be attached to an ExpandableListView.
        if (((ExpandableListView)parent).isGroupExpanded(groupPosition)) {
            //展开状态
            ivTag.setImageResource(R.drawable.exam_exlist_canclose);
        } else {
            //收拢状态
            ivTag.setImageResource(R.drawable.exam_exlist_canopen);
        }
        
        //赋值内容
        try {
            ErrorHomepageInfo.ErrorpageInfoSort info = showList.get(groupPosition);
            ExamChaptersInfo.Chapters chapterInfo = DataManager.getInstance(mContext).findChapter(info.chapterId);
            if (chapterInfo != null) {
                tvTitle.setText(chapterInfo.chapterName + " " + chapterInfo.content);
            } else {
                tvTitle.setText("无章节名");
            }
            
            // questionSum here is the chapter total summed in formatDataList, not one record's
            // count.
            tvNum.setText(info.questionSum + "题");
            if (mIsLook) {
                tvMore.setText("查看");
            } else {
                tvMore.setText("做题");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
    
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.expand_listview_item_common, null);
        
        LinearLayout llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
        ImageView ivTag = (ImageView) convertView.findViewById(R.id.iv_tag);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tvNum = (TextView) convertView.findViewById(R.id.tv_num);
        TextView tvMore = (TextView) convertView.findViewById(R.id.tv_more_info);
        
        // INVISIBLE keeps the icon's space in the layout, unlike GONE.
        ivTag.setVisibility(View.INVISIBLE);
        mSkinType =  SkinManager.getInstance(mContext).getSavedMode();

        if (mSkinType == 1) {
            llItem.setBackgroundResource(R.color.bg_color_list_item_night);
        } else {
            llItem.setBackgroundResource(R.color.bg_color_list_item_day);
        }
        
        // One listener is shared by all child rows and tells them apart by the tag set below.
        llItem.setOnClickListener(mOnClickListener);
        
        //赋值内容
        try {
            ErrorHomepageInfo.ErrorpageInfo info = showList.get(groupPosition).list.get(childPosition);
            llItem.setTag(info);
            // The section is looked up by both chapter and section id, because section ids are
            // resolved within a chapter.
            ExamChaptersInfo.Sections sectionInfo = DataManager.getInstance(mContext).findSectionInChapter(info.chapterId, info.sectionId);
            if (sectionInfo != null) {
                tvTitle.setText(sectionInfo.sectionName + " " + sectionInfo.content);
            } else {
                tvTitle.setText("无题");
            }
            
            tvNum.setText(info.questionSum + "题");
            if (mIsLook) {
                tvMore.setText("查看");
            } else {
                tvMore.setText("做题");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        
        return convertView;
    }


}
