/*
 * Shows per-question correct rates in an expandable list, grouped by question type. groupAnswers
 * splits the answer list into runs of consecutive entries that share a type, and every count,
 * group and child lookup reads those groups rather than the raw list. Group rows show the type's
 * display name with an up or down arrow. Child rows show the question number and a rate colored by
 * a 60 percent threshold.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.manager.ConstParam;
import com.zaltevel.accountant369.ui.model.AnswersReportInfo;

import java.util.ArrayList;
import java.util.List;

public class AnswersReportAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list, kept by reference; after changing it, notifyDataSetChanged must be called
     * so the groups are rebuilt.
     */
    private List<AnswersReportInfo.AnswerMap> answers;
    /**
     * One inner list per run of same-type answers, in input order; each inner list holds at least
     * one answer because it is created only just before an answer is added to it.
     */
    private List<List<AnswersReportInfo.AnswerMap>> groups = new ArrayList<List<AnswersReportInfo.AnswerMap>>();
    
    public AnswersReportAdapter(Context context,List<AnswersReportInfo.AnswerMap> items) {
        this.context=context;
        this.answers=items;
        this.inflater=LayoutInflater.from(this.context);
        groupAnswers();
    }
    
    @Override
    public void notifyDataSetChanged() {
        // Regrouping before the base notification keeps the counts the list view asks for in step
        // with the answers.
        groupAnswers();
        super.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        if (convertView==null) {
            convertView=inflater.inflate(R.layout.answers_report_elv_item, null);
        }
        bindGroupView(convertView, groupPosition, parent);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        AnswersReportInfo.AnswerMap _answer=groups.get(groupPosition).get(childPosition);
        if (convertView==null) {
            convertView=inflater.inflate(R.layout.answers_report_elv_item, null);
        }
        TextView tv_question =(TextView)convertView.findViewById(R.id.tv_question);
        TextView tv_rate=(TextView)convertView.findViewById(R.id.tv_rate);
        ImageView imv_icon=(ImageView)convertView.findViewById(R.id.iv_icon);
        tv_question.setText("第"+_answer.questionNo+"题");
        tv_rate.setText(_answer.rightRate+"%");
        // Rates below 60 are red, so a rate of 59 shows red and a rate of 60 shows green.
        if (_answer.rightRate<60) {
            tv_rate.setTextColor(context.getResources().getColor(R.color.text_color_red));
        }else {
            tv_rate.setTextColor(context.getResources().getColor(R.color.text_color_green));
        }
        // Child rows reuse the group layout, so the arrow icon is hidden here while still taking
        // its space.
        imv_icon.setVisibility(View.INVISIBLE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
    
    private void groupAnswers(){
        groups.clear();
        List<AnswersReportInfo.AnswerMap> _items = null;
        String questionType = null;
        for (AnswersReportInfo.AnswerMap answer : answers) {
            // Matching is case-insensitive and only against the previous answer's type. On the
            // first answer questionType is null, so equalsIgnoreCase returns false and the first
            // group opens. Types A, A, B, A give three groups: [A, A], [B], [A].
            if(!answer.questionType.equalsIgnoreCase(questionType)){
                questionType = answer.questionType;
                _items = new ArrayList<AnswersReportInfo.AnswerMap>();
                groups.add(_items);
            }
            _items.add(answer);
        }
    }
    
    public void bindGroupView(View glView, int groupPosition,ViewGroup parent){
        glView.setBackgroundColor(context.getResources().getColor(R.color.white));
        TextView tv_question =(TextView)glView.findViewById(R.id.tv_question);
        TextView tv_rate=(TextView)glView.findViewById(R.id.tv_rate);
        ImageView imv_icon=(ImageView)glView.findViewById(R.id.iv_icon);//获取箭头图标控件
        
        // The group's first answer supplies the type, since every answer in a group shares it up
        // to case.
        AnswersReportInfo.AnswerMap _ams = groups.get(groupPosition).get(0);
        
        tv_question.setText(ConstParam.getCHQuestionType(_ams.questionType));
        
        // The expanded state is read from the list view rather than from getGroupView's argument;
        // with no parent the group is drawn as expanded.
        boolean isExpanded=true;
        if (parent!=null) {
            isExpanded=((ExpandableListView)parent).isGroupExpanded(groupPosition);
        }
        if (isExpanded) {
            imv_icon.setImageResource(R.drawable.icon_elv_indicator_up);// 设置为向上箭头
            tv_rate.setText("全班正确率");
        }else {
            tv_rate.setText("");
            imv_icon.setImageResource(R.drawable.icon_elv_indicator_down);// 设置为向下箭头
        }
    }

}
