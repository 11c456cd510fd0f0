/*
 * Groups the error-page entries for one subject into chapter groups and feeds them to an
 * expandable list. The constructor and setMainSelected both run rebuildList, which rebuilds
 * showList from mAllErrorpageInfo, so showList always matches the current mainselected;
 * setMainSelected also tells the list to redraw. The group and child views read showList by
 * position and look up chapter and section titles through DataManager. The child check mark comes
 * from the caller's mSelectedItemType array, indexed by group then child position, so that array
 * must cover every position showList produces.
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
import com.zaltevel.accountant369.ui.manager.DataManager;
import com.zaltevel.accountant369.ui.model.ErrorHomepageInfo.ErrorpageInfo;
import com.zaltevel.accountant369.ui.model.ErrorHomepageInfo.ErrorpageInfoSort;
import com.zaltevel.accountant369.ui.model.ExamChaptersInfo;

import java.util.ArrayList;
import java.util.List;

public class AdapterWrongBookPageExpan extends BaseExpandableListAdapter {
    LayoutInflater inflater = null;
    /**
     * Held by reference from the caller. Rows follow showList group order and columns follow each
     * group's list order.
     */
    boolean[][] mSelectedItemType = null;
    List<ErrorpageInfo> mAllErrorpageInfo = null;
    private Context context;

    /**
     * Index 0 is always the catch-all group with subject and chapter -1. Later groups appear in
     * the order their chapter first occurs in mAllErrorpageInfo.
     */
    List<ErrorpageInfoSort> showList = new ArrayList<ErrorpageInfoSort>();
    /**
     * Zero-based: an entry matches when its subjectId equals mainselected + 1.
     */
    int mainselected;
    public static String TAG = "AdapterWrongBookPageExpan";
    public AdapterWrongBookPageExpan(Context con,int maintype,boolean[][] allselect,List<ErrorpageInfo> infos) {
        context = con;
        mainselected = maintype;
        inflater = LayoutInflater.from(context);
        mSelectedItemType = allselect;
        mAllErrorpageInfo = infos;
        rebuildList();
    }
    public List<ErrorpageInfoSort> getShowList()
    {
        return showList;
    }
    public void setMainSelected(int index)
    {
        mainselected = index;
        rebuildList();
        this.notifyDataSetChanged();
    }
    /**
     * Example with mainselected 0 and entries (subject 1, chapter 5), (2, 5), (1, 3), (1, 5): the
     * subject 2 entry is skipped, giving the groups [catch-all, chapter 5 with two entries,
     * chapter 3 with one]. The catch-all is searched too, so it only collects an entry whose
     * subject and chapter are both -1, which needs mainselected -2.
     */
    public void rebuildList()
    {
        showList.clear();
        ErrorpageInfoSort alleisort = new ErrorpageInfoSort();
        showList.add(alleisort);
        alleisort.subjectId = -1;
        alleisort.chapterId = -1;
        alleisort.list = new ArrayList<ErrorpageInfo>();
        for(int i=0;i<mAllErrorpageInfo.size();i++)
        {
            ErrorpageInfo einfo = mAllErrorpageInfo.get(i);
            if(einfo.subjectId == mainselected+1)
            {
                // Linear search over showList, so a rebuild costs roughly groups times entries.
                ErrorpageInfoSort eisort = findErrorpageInfoSort(mainselected+1, einfo.chapterId);
                if(eisort != null)
                {
                    eisort.list.add(einfo);
                }
                else
                {
                    eisort = new ErrorpageInfoSort();
                    showList.add(eisort);
                    eisort.subjectId = einfo.subjectId;
                    eisort.chapterId = einfo.chapterId;
                    eisort.list = new ArrayList<ErrorpageInfo>();
                    eisort.list.add(einfo);
                }
            }
        }
    }
    /**
     * Returns null when no group matches, which tells rebuildList to start a new group.
     */
    private ErrorpageInfoSort findErrorpageInfoSort(int subjectid,int chapterId)
    {
        ErrorpageInfoSort rev = null;
        for(int i=0;i<showList.size();i++)
        {
            rev = showList.get(i);
            if(rev.chapterId == chapterId && rev.subjectId == subjectid)
            {
                return rev;
            }
        }
        rev = null;
        return rev;
    }
    @Override
    public int getGroupCount() {
        return showList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return showList.get(groupPosition).list.size();
    }

    /**
     * Returns the position itself, not the group data; callers reach the data through getShowList.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are positions, which shift whenever rebuildList runs, so they cannot be stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_wrong_subjectitem, null);
        }
        ErrorpageInfoSort epinfo = showList.get(groupPosition);
        ExamChaptersInfo.Chapters chapter = DataManager.getInstance(context).findChapter(epinfo.chapterId);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_subject_title);
        ImageView img_yes = (ImageView) convertView.findViewById(R.id.img_clickYes);
        // Reset on every call because a recycled view may still carry the catch-all background
        // from an earlier row.
        convertView.setBackgroundResource(R.drawable.abgcolor_examlistviewsubchild2);
        // A group whose chapterId DataManager cannot find, such as the catch-all with -1, gets a
        // fixed title and the alternate background.
        if(chapter != null)
            tv_title.setText(chapter.chapterName+" " + chapter.content);
        else
        {
            tv_title.setText("\u5168\u90e8\u7ae0\u8282");
            convertView.setBackgroundResource(R.drawable.abgcolor_examlistviewsubchild0);
        }
        // Both branches set visibility so a recycled view does not keep an arrow from a non-empty
        // group. An empty group, which the catch-all usually is, shows no arrow.
        if (epinfo.list.size() > 0)
        {
            img_yes.setVisibility(View.VISIBLE);
            if (isExpanded)
                img_yes.setImageResource(R.drawable.icon_up);
            else
                img_yes.setImageResource(R.drawable.icon_down);
        }
        else
        {
            img_yes.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_wrong_subjectitem, null);
        }
        ErrorpageInfoSort epinfo = showList.get(groupPosition);
        ErrorpageInfo einfo = epinfo.list.get(childPosition);
        ExamChaptersInfo.Sections section = DataManager.getInstance(context).findSectionInChapter(einfo.chapterId,einfo.sectionId);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_subject_title);
        ImageView img_yes = (ImageView) convertView.findViewById(R.id.img_clickYes);
        convertView.setBackgroundResource(R.drawable.abgcolor_examlistviewsubchild0);
        if(section != null)
            tv_title.setText(section.sectionName+" "+section.content);
        else
        {
            tv_title.setText("\u9898\u5e93\u96c6");
        }
        // Throws if mSelectedItemType is smaller than showList or than a group's list. The else
        // branch hides the mark on recycled views.
        if (mSelectedItemType[groupPosition][childPosition]) {
            img_yes.setVisibility(View.VISIBLE);
            img_yes.setImageResource(R.drawable.icon_yes_orange);
        }
        else
            img_yes.setVisibility(View.INVISIBLE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
