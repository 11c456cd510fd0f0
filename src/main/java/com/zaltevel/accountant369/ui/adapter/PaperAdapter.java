/*
 * Inflates one paper card per entry and fills in the name, the count of users who answered it and
 * the new mark. ExamListAdapter reuses this binding and tags each card with its paper.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.model.ResultExamPaperInfo;

import java.util.List;

/**
 * Paper cards of the paper page: name, how many answered it, a "新" mark for new papers.
 */
public class PaperAdapter extends BaseAdapter {

    private final Context context;
    private final List<ResultExamPaperInfo.Paper> papers;

    public PaperAdapter(Context context, List<ResultExamPaperInfo.Paper> papers) {
        this.context = context;
        this.papers = papers;
    }

    @Override
    public int getCount() {
        // The list must not be null, as its size is read directly.
        return papers.size();
    }

    @Override
    public Object getItem(int position) {
        return papers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_paper_card, null);
        }
        ResultExamPaperInfo.Paper paper = papers.get(position);
        ((TextView) convertView.findViewById(R.id.tv_paper_name)).setText(paper.paperName);
        ((TextView) convertView.findViewById(R.id.tv_paper_answer_sum)).setText(paper.answerSum + "人已做");
        // Only a newSign of exactly 1 shows the mark; any other value removes it with GONE, so it
        // takes no space on the card.
        convertView.findViewById(R.id.tv_paper_new).setVisibility(paper.newSign == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
