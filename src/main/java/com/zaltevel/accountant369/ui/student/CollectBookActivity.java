/*
 * Favorites book screen. It loads favorites through CollectApi, with results going to a handler
 * bound to this activity. A click opens StudentPaperActivity with paper type 3 for a whole chapter
 * or a single section. The view/exercise mode from the base class decides whether the paper opens
 * for answering or with analysis shown. removeInvalidItems keeps only entries that have questions
 * for the current subject, and refreshAdapter redraws the list.
 */
package com.zaltevel.accountant369.ui.student;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import app.api.CollectApi;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.manager.BasicDataCache;
import com.zaltevel.accountant369.ui.model.BasicDataInfo.ChapterInfo;
import com.zaltevel.accountant369.ui.model.ErrorHomepageInfo.ErrorpageInfo;
import com.zaltevel.accountant369.ui.model.ErrorHomepageInfo.ErrorpageInfoSort;
import com.zaltevel.accountant369.ui.paper.StudentPaperActivity;

import java.util.List;

/**
 * 收藏页面,包括收藏本、收藏练习等等项目
 */
public class CollectBookActivity extends BaseCollectActivity {

    /**
     * Passed to both the load call and the clear call of CollectApi.
     */
    Handler handler = new CollectBookHandler(this);
    private static final String TAG = "CollectBookActivity";

    @Override
    protected void registerListener() {
        CollectApi.getInstance().loadHomePage(this, handler);
    }

    @Override
    protected void onGroupClick(View view) {
        ErrorpageInfoSort info = (ErrorpageInfoSort) view.getTag();
        // The chapter must be in BasicDataCache; if the lookup gives null, the click does nothing.
        ChapterInfo chapterInfo = BasicDataCache.getChapter(info.chapterId);
        if (info == null || chapterInfo == null)
            return;
        Intent intent = new Intent();
        intent.setClass(this.getApplicationContext(), StudentPaperActivity.class);
        // 收藏本按照章节
        intent.putExtra(AppConfig.subjectIdKey, subjectId);
        intent.putExtra(AppConfig.chapterIdKey, info.chapterId);
        intent.putExtra("paperType", 3);
        intent.putExtra("paperName", chapterInfo.chapterName + " " + chapterInfo.content);
        // View mode opens with analysis shown and exercise mode opens for work, e.g. isLook true
        // gives isWork false and isShowAnalysis true.
        intent.putExtra("isWork", !isLook);
        intent.putExtra("isShowAnalysis", isLook);
        // Request code 111 makes the base onActivityResult reload the favorites on return.
        this.startActivityForResult(intent, 111);
    }

    @Override
    protected void onChildClick(View view) {
        ErrorpageInfo childItem = (ErrorpageInfo) view.getTag();
        ChapterInfo info = BasicDataCache.getChapter(childItem.chapterId);
        if (childItem == null || info == null)
            return;

        Intent intent = new Intent();
        intent.setClass(this.getApplicationContext(), StudentPaperActivity.class);
        // The section id is sent as a string job id, e.g. section 42 becomes "42".
        intent.putExtra(AppConfig.jobIdKey, "" + childItem.sectionId);
        intent.putExtra(AppConfig.subjectIdKey, childItem.subjectId);
        intent.putExtra(AppConfig.chapterIdKey, childItem.chapterId);
        intent.putExtra(AppConfig.sectionIdKey, childItem.sectionId);
        intent.putExtra("paperType", 3);
        intent.putExtra("paperName", info.chapterName + " " + info.content);
        intent.putExtra("isWork", !isLook);
        intent.putExtra("isShowAnalysis", isLook);
        this.startActivityForResult(intent, 111);
    }

    @Override
    protected void updateButtonStyles() {
        // The base class sets the colors first, then the texts are set here.
        super.updateButtonStyles();
        titleView.setText("收藏本");
        lookButton.setText("收藏查看");
        exerciseButton.setText("收藏练习");
    }

    @Override
    public void unregisterListener() {
        CollectApi.getInstance().clearCollect(this, handler);
    }

    /**
     * 删除不符合条件的数据
     */
    public void removeInvalidItems(List<ErrorpageInfo> level2Array) {
        if (level2Array == null)
            return;
        // Walks from the end so a removal does not shift the indices still to visit. With
        // subjectId 1, the entries (sum 3, subject 1), (sum 0, subject 1) and (sum 2, subject 2)
        // leave only the first.
        for (int num = level2Array.size() - 1; num >= 0; num--) {
            ErrorpageInfo errorList = level2Array.get(num);
            if (errorList.questionSum <= 0 || errorList.subjectId != subjectId) {
                level2Array.remove(errorList);
            }
        }
    }

    protected void refreshAdapter() {
        adapter.notifyDataSetChanged();
        // refresh is wrapped between two change notifications.
        adapter.refresh();
        adapter.notifyDataSetChanged();
    }

}
