/*
 * Shows a chapter-exercise summary as an expandable list, with chapters as groups and sections as
 * children, and opens StudentPaperActivity for a tapped section. loadData asks ExamApi for the
 * summary with handler as the callback. ChapterListHandler then refills chapters in place and
 * notifies adapter. Only pull-down refresh is enabled, and the base class's switchLayout control
 * is hidden.
 */
package com.zaltevel.accountant369.ui.exam;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import app.api.ExamApi;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.adapter.ChapterSummaryAdapter;
import com.zaltevel.accountant369.ui.common.BaseExpandableListViewActivity;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.manager.BasicDataCache;
import com.zaltevel.accountant369.ui.model.BasicDataInfo;
import com.zaltevel.accountant369.ui.model.ChapterSummaryInfo;
import com.zaltevel.accountant369.ui.paper.StudentPaperActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * APP显示章节练习总结列表
 */
public class ChapterListActivity extends BaseExpandableListViewActivity {

    /**
     * This list is passed to ChapterSummaryAdapter. ChapterListHandler clears and refills this
     * same instance rather than replacing it.
     */
    List<ChapterSummaryInfo.Summary> chapters = new ArrayList<ChapterSummaryInfo.Summary>();

    Handler handler = new ChapterListHandler(this);

    @Override
    protected void setRefreshMode() {
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
    }

    @Override
    public void setupSkin() {
        LogUtil.info("BaseExpandableListViewActivity", "child json setViewInfo.....");
        super.setupSkin();
        switchLayout.setVisibility(View.GONE);
    }

    @Override
    public BaseExpandableListAdapter createAdapter() {
        // The field is assigned as well as returned, because ChapterListHandler calls
        // notifyDataSetChanged through activity.adapter.
        adapter = new ChapterSummaryAdapter(this, chapters, useFor);
        return adapter;
    }

    @Override
    public void loadData() {
        // Results come back to handler as doSuccess or doError messages. userId and subjectId are
        // inherited fields.
        ExamApi.getInstance().getChapterExerciseSummary(this, handler, userId, subjectId);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        LogUtil.info("BaseExpandableListViewActivity", "ChapterListActivity in onChildClick");
        try {
            // groupPosition indexes chapters, and childPosition indexes that chapter's
            // sectionSumarys. An out-of-range index or missing data throws; the exception is
            // caught below, leaving the click consumed without navigation.
            ChapterSummaryInfo.Summary chapterSummary = chapters.get(groupPosition);
            ChapterSummaryInfo.SectionSumary sectionSumary = chapterSummary.sectionSumarys.get(childPosition);
            BasicDataInfo.SectionInfo sectionInfo = BasicDataCache.getSection(chapterSummary.chapterId, sectionSumary.sectionId);
            Intent in = new Intent();
            in.setClass(this, StudentPaperActivity.class);
            in.putExtra(AppConfig.useForAltKey, useFor);
            in.putExtra("isWork", true);
            in.putExtra("isShowAnalysis", false);
            in.putExtra("subjectId", this.subjectId);
            // Only when useFor is "i", compared ignoring case, does the intent get paperType 5, a
            // paper name and the sectionId. For any other value, only the common extras are sent.
            if (useFor.equalsIgnoreCase("i")) {
                in.putExtra("paperType", 5);
                // When BasicDataCache has no entry for the section, a fixed chapter-exercise name
                // replaces the section name plus content.
                if (sectionInfo == null) {
                    in.putExtra("paperName", "章节练习");
                } else {
                    in.putExtra("paperName", sectionInfo.sectionName + " " + sectionInfo.content);
                }
                in.putExtra("sectionId", sectionSumary.sectionId);
            }
            this.startActivity(in);
        } catch (Exception er) {
            er.printStackTrace();
        }
        // Returning true marks the child click as handled, even when an exception was caught
        // above.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.info("BaseExpandableListViewActivity", "ChapterListActivity in onItemClick");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

}
