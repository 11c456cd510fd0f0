/*
 * Lists a teacher's classes with one row per ClassInfo, showing its name, an invite code line when
 * a code exists, and the names of its subjects in ascending id order joined by "、". Subject names
 * come from CacheManager, and the bound ClassInfo is stored as the row view's tag for click
 * handling.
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
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.ui.manager.CacheManager;
import com.zaltevel.accountant369.ui.model.BasicDataInfo;
import com.zaltevel.accountant369.ui.model.ClassInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 教师首页班级列表适配器
 */
public class AdapterHomepageTeacher extends BaseAdapter {

    List<ClassInfo> mDataList;
    
    private LayoutInflater mInflater;
    private Context mContext;

    public AdapterHomepageTeacher(Context context, List<ClassInfo> list) {
        mDataList = list;
        mContext = context;
        // Gets the inflater through the system service, the same service that LayoutInflater.from
        // uses.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_list_item_teacher_homepage, null);
        }
        
        // Logs the item count on every bind.
        Log.v("TAG", "updateData ... getViewSize:" + getCount());
        
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll_item);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tvCode = (TextView) convertView.findViewById(R.id.tv_code);
        TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
        
        try {
            ClassInfo info = mDataList.get(position);
            tvTitle.setText(info.className);
            
            // The text is set in both branches so that a recycled row does not show another
            // class's code.
            if (AspireUtils.isEmpty(info.inviteCode)) {
                tvCode.setText("");
            } else {
                tvCode.setText(mContext.getResources().getString(R.string.invite_code) + ": " +  info.inviteCode);
            }

            String desc = "";
            if (info.subjectIds != null) {
                // Sorts subjectIds in place inside the ClassInfo itself, so the new order
                // persists. For example, {5, 2} becomes {2, 5}.
                Arrays.sort(info.subjectIds);
                for (int i = 0; i < info.subjectIds.length; i++) {
                    int subjectId = info.subjectIds[i];
                    BasicDataInfo.SubjectInfo subjectInfo = CacheManager.getSubjectInfoBySubjectId(mContext, subjectId);
                    // Subjects missing from the cache or with an empty name are skipped, without a
                    // separator.
                    if (subjectInfo != null) {
                        if (!AspireUtils.isEmpty(subjectInfo.subjectName)) {
                            desc += subjectInfo.subjectName + "、";
                        }
                    }
                }
            }
            
            // Drops the trailing separator. For example, "A、B、" becomes "A、B", and an empty desc
            // is left as it is.
            if (desc.length() > 0) {
                desc = desc.substring(0, desc.length() - 1);
            }
            
            tvDesc.setText(desc);
            
            // The tag is set only after every field has bound. An exception above skips this, and
            // the view keeps any earlier tag.
            convertView.setTag(info);
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        return convertView;
    }

    

}
