/*
 * Groups error-book entries by subject into an expandable list. rebuildGroups runs from the
 * constructor and from refresh, and it sorts the entries of errorInfos into fixed subject groups
 * that the group and child views then read. Each child row's two images share the listener passed
 * in and carry the row's entry as their tag. Chapter names come from BasicDataCache by the entry's
 * chapterId.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.manager.BasicDataCache;
import com.zaltevel.accountant369.ui.model.BasicDataInfo.ChapterInfo;
import com.zaltevel.accountant369.ui.model.ErrorHomepageInfo.ErrorpageInfo;
import com.zaltevel.accountant369.ui.model.ErrorHomepageInfo.ErrorpageInfoSort;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题集主页用到的adapter
 */
public class ErrorHomepageAdapter extends BaseExpandableListAdapter {

    public static String TAG = "AdapterCollection";
    private Context context;
    LayoutInflater inflater = null;

    /**
     * Held by reference, not copied, so refresh picks up whatever the list holds at that moment.
     */
    List<ErrorpageInfo> errorInfos = null;//错题集数据源
    /**
     * Filled by rebuildGroups. The same group objects are kept for the adapter's life, so a list
     * returned by getSortGroups stays current after refresh.
     */
    List<ErrorpageInfoSort> sortGroups = new ArrayList<ErrorpageInfoSort>();

    View.OnClickListener clickListener = null;

    public ErrorHomepageAdapter(Context context, List<ErrorpageInfo> _errorInfos, View.OnClickListener _listener) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        errorInfos = _errorInfos;
        clickListener = _listener;

        rebuildGroups();
    }

    public List<ErrorpageInfoSort> getSortGroups() {
        return sortGroups;
    }

    /**
     * Regroups first so that the list redraws from the new grouping.
     */
    public void refresh() {
        rebuildGroups();
        notifyDataSetChanged();
    }

    private void rebuildGroups() {
        // Only the first call creates groups: subjects 1, 2 and 3, each with chapterId -1. Later
        // calls keep these objects and just empty their lists.
        if (sortGroups.size() == 0) {
            ErrorpageInfoSort sort1 = new ErrorpageInfoSort();
            sortGroups.add(sort1);
            sort1.subjectId = 1;
            sort1.chapterId = -1;
            sort1.list = new ArrayList<ErrorpageInfo>();

            ErrorpageInfoSort sort2 = new ErrorpageInfoSort();
            sortGroups.add(sort2);
            sort2.subjectId = 2;
            sort2.chapterId = -1;
            sort2.list = new ArrayList<ErrorpageInfo>();

            ErrorpageInfoSort sort3 = new ErrorpageInfoSort();
            sortGroups.add(sort3);
            sort3.subjectId = 3;
            sort3.chapterId = -1;
            sort3.list = new ArrayList<ErrorpageInfo>();
        } else {
            for (int n = 0; n < sortGroups.size(); n++) {
                ErrorpageInfoSort es = sortGroups.get(n);
                es.list.clear();
            }
        }

        // Example: entries with subjectIds 2, 1, 2, 5 give subject 1 one child, subject 2 two and
        // subject 3 none; the entry for 5 matches no group and is not shown. errorInfos must not
        // be null.
        for (int i = 0; i < errorInfos.size(); i++) {
            ErrorpageInfo ei = errorInfos.get(i);
            ErrorpageInfoSort es = findSortBySubject(ei.subjectId);
            if (es != null) {
                es.list.add(ei);
            }
        }
    }

    /**
     * Returns the first group with that subject, or null if there is none.
     */
    private ErrorpageInfoSort findSortBySubject(int subjectId) {
        ErrorpageInfoSort result = null;
        for (int c = 0; c < sortGroups.size(); c++) {
            final ErrorpageInfoSort vi = sortGroups.get(c);
            if (vi.subjectId == subjectId) {
                result = vi;
                break;
            }
        }
        return result;
    }

    @Override
    public int getGroupCount() {
        // Empty groups still count, so every subject group shows a header even when it has no
        // entries.
        return sortGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_collection_grouptop, null);
        }
        ErrorpageInfoSort esi = sortGroups.get(groupPosition);

        TextView title = (TextView) convertView.findViewById(R.id.tv_collect_groupTop);

        // The default title is not reached for groups built by rebuildGroups, which uses only
        // subjects 1 to 3.
        switch (esi.subjectId) {
            case 1:
                title.setText("会计基础");
                break;
            case 2:
                title.setText("初级会计电算化");
                break;
            case 3:
                title.setText("财经法规与会计职业道德");
                break;
            default:
                title.setText("题库");
        }

        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the position itself, boxed, rather than the group object; getChild does the same
        // with the child position.
        return groupPosition;
    }// 获取指定组中的数据

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        // An out-of-range position or a group without a list yields 0 instead of throwing.
        try {
            ErrorpageInfoSort esi = sortGroups.get(groupPosition);
            count = esi.list.size();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return count;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_collection_item, null);
        }

        ErrorpageInfoSort esi = sortGroups.get(groupPosition);
        ErrorpageInfo ei = esi.list.get(childPosition);
        ChapterInfo chi = BasicDataCache.getChapter(ei.chapterId);

        TextView dispCour = (TextView) convertView.findViewById(R.id.tv_collect_display);
        TextView content = (TextView) convertView.findViewById(R.id.tv_collect_content);
        ImageView imgEx = (ImageView) convertView.findViewById(R.id.img_exercise);
        ImageView imgCh = (ImageView) convertView.findViewById(R.id.img_check);

        // Tagging both images with the entry lets the one shared listener fetch it from the
        // clicked view.
        imgEx.setTag(ei);
        imgCh.setTag(ei);

        imgEx.setOnClickListener(clickListener);
        imgCh.setOnClickListener(clickListener);

        // Without chapter data, the row shows an empty chapter name and a generic bank label. With
        // it, the question count is appended to the content, e.g. content "A" and questionSum 4
        // give "A(4)".
        if (chi != null) {
            dispCour.setText(chi.chapterName);
            content.setText(chi.content + "(" + ei.questionSum + ")");
        } else {
            dispCour.setText("");
            content.setText("题库");
        }

        return convertView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
