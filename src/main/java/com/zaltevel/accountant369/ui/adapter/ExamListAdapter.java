package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zaltevel.accountant369.model.ResultExamPaperInfo;

import java.util.List;

/**
 * Paper cards of the paper-sprint list (ui.student.ExamListActivity); each row carries its paper as
 * its tag, which the list's click reads.
 */
public class ExamListAdapter extends PaperAdapter {

    public ExamListAdapter(Context context, List<ResultExamPaperInfo.Paper> papers, String useFor) {
        super(context, papers);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setTag(getItem(position));
        return view;
    }
}
