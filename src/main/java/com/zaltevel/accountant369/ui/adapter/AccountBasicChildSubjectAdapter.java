/*
 * Shows one level of a tree of account subjects in a list and lets the user step down into it. A
 * row with children shows an expand icon, and a leaf shows a check mark when it is the selected
 * row. selectPosition either marks a leaf or replaces the shown items with the tapped subject's
 * children, and updateSubjects swaps in a new level; both reset the selection. getSubjectPath
 * follows parent links upward to build a ">"-joined full name.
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
import com.zaltevel.accountant369.ui.model.BasicDataInfo;

import java.util.ArrayList;
import java.util.List;

/** 
 * 会计基础子科目视图加载adapter
 */
public class AccountBasicChildSubjectAdapter extends BaseAdapter{
    
    private static final String TAG = "AdapterAccountBasicChildSubject";
    
    private Context context;
    private LayoutInflater inflater;
    
    /**
     * Holds the list passed to the constructor itself, so the clear and addAll calls in
     * selectPosition and updateSubjects change the caller's list too.
     */
    List<BasicDataInfo.AccountBasicChildSubject> subjects = new ArrayList<BasicDataInfo.AccountBasicChildSubject>();
    /**
     * Index of the selected leaf row in the current level, or -1 when no row is selected.
     */
    private int selectedPosition=-1;
    
    public AccountBasicChildSubjectAdapter(Context context, List<BasicDataInfo.AccountBasicChildSubject> subjects){
        this.context = context;
        this.subjects = subjects;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = inflater.inflate(R.layout.activity_information_item, null);
        }
        LinearLayout lt_item_layout = (LinearLayout)convertView.findViewById(R.id.lt_adapter_item);
        TextView tvInfor_title =(TextView)convertView.findViewById(R.id.tv_Infor_title);
        ImageView ic_advance = (ImageView)convertView.findViewById(R.id.ic_advance);
        ImageView ic_selected = (ImageView)convertView.findViewById(R.id.ic_selected);
        
        BasicDataInfo.AccountBasicChildSubject _subject = subjects.get(position);
        try{
            tvInfor_title.setText(_subject.name);
            // A subject with a null or empty children list counts as a leaf, here and in
            // selectPosition and getSubjectPath alike.
            if(_subject.children == null || _subject.children.size()<=0){
                /*显示最终选项图标*/
                ic_advance.setVisibility(View.GONE);
                if(selectedPosition == position){
                    ic_selected.setVisibility(View.VISIBLE);
                }else{
                    ic_selected.setVisibility(View.GONE);
                }
            }else{
                /*显示可以展开图标*/
                ic_advance.setVisibility(View.VISIBLE);
                ic_selected.setVisibility(View.GONE);
            }
            
            // Stores the subject and its position on both the row layout and the root view, so
            // code that receives either view can read back which item it shows.
            lt_item_layout.setTag(_subject);
            lt_item_layout.setTag(R.id.tag_answer_position, position);
            convertView.setTag(_subject);
            convertView.setTag(R.id.tag_answer_position, position);
        }catch(Exception e){
            e.printStackTrace();
        }
        return convertView;
    }
    
    public void selectPosition(int position){
        // Cleared first so that stepping into a parent leaves no stale check mark on the new
        // level.
        selectedPosition = -1;
        BasicDataInfo.AccountBasicChildSubject _subject = subjects.get(position);
        if(_subject.children == null || _subject.children.size()<=0){
            /*选中最终子科目*/
            selectedPosition = position;
        }else{
            /*重置子集合*/
            subjects.clear();
            subjects.addAll(_subject.children);
        }
        this.notifyDataSetChanged();
    }
    
    public void updateSubjects(List<BasicDataInfo.AccountBasicChildSubject> subjects){
        // A null list is ignored and leaves the current items and selection untouched.
        if(subjects != null){
            selectedPosition = -1;
            this.subjects.clear();
            this.subjects.addAll(subjects);
            this.notifyDataSetChanged();
        }
    }
    
    /**
     * 科目全称
     */
    public String getSubjectPath(BasicDataInfo.AccountBasicChildSubject subject){
        // A leaf starts the path with its own name, while a parent subject starts with an empty
        // string, so its result ends in ">" after its parent's name; a null subject yields "".
        String path = "";
        if(subject != null){
            if(subject.children == null || subject.children.size()<=0){
                path = subject.name;
            }
            path = buildSubjectPath(path, subject.parent);
        }
        return path;
    }
    
    private String buildSubjectPath(String path, BasicDataInfo.AccountBasicChildSubject subject){
        if(subject != null){
            // Prepends each ancestor in turn, so leaf "C" under "B" under "A" becomes "B>C" and
            // then "A>B>C".
            path = subject.name + ">" + path;
            if(subject.parent!=null){
                path = buildSubjectPath(path, subject.parent);
            }
        }
        return path;
    }

}
