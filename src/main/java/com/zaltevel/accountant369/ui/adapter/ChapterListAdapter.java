/*
 * Feeds an expandable list with one group per chapter and one child per section from its
 * paperInfos, using one row layout for both. A group row has no totals of its own: getGroupView
 * adds up its sections' counts each time it is drawn. Group and child ids are their positions.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.model.ChapterSummaryInfoNew;

import java.util.List;

/**
 * Chapters (groups) and their sections (children) of the chapter list
 * (ui.student.ChapterListActivity), with answered / total questions; type "1" standard, "2" VIP.
 */
public class ChapterListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<ChapterSummaryInfoNew.SummaryInfo> chapters;

    public ChapterListAdapter(Context context, List<ChapterSummaryInfoNew.SummaryInfo> chapters, String type) {
        this.context = context;
        this.chapters = chapters;
    }

    @Override
    public int getGroupCount() {
        return chapters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ChapterSummaryInfoNew.PaperSummaryInfo> sections = chapters.get(groupPosition).paperInfos;
        // A chapter with null paperInfos counts as having no sections, which also keeps the
        // summing loop in getGroupView away from the null list.
        return sections == null ? 0 : sections.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return chapters.get(groupPosition).paperInfos.get(childPosition);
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
        // Ids are positions, which change when the data does, so they are not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        int questions = 0;
        int answers = 0;
        // For example, sections answered 3 of 10 and 5 of 20 give the group row "8/30"; a chapter
        // without sections shows "0/0".
        for (int i = 0; i < getChildrenCount(groupPosition); i++) {
            ChapterSummaryInfoNew.PaperSummaryInfo section = chapters.get(groupPosition).paperInfos.get(i);
            questions += section.questionSum;
            answers += section.answerSum;
        }
        // Chapter titles come from the position, not the data: position 0 is shown as 第1章.
        return row(convertView, "第" + (groupPosition + 1) + "章", answers + "/" + questions);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ChapterSummaryInfoNew.PaperSummaryInfo section = chapters.get(groupPosition).paperInfos.get(childPosition);
        return row(convertView, section.paperName, section.answerSum + "/" + section.questionSum);
    }

    /**
     * Group and child rows share this method. It inflates only when there is no row to reuse, and
     * it always sets both texts, so no old text stays on a recycled row.
     */
    private View row(View convertView, String title, String num) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.expand_listview_item_common, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(title);
        ((TextView) convertView.findViewById(R.id.tv_num)).setText(num);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
