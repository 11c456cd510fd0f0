/*
 * Note book screen. It loads notes through NoteRequest, with results going to a handler bound to
 * this activity. A click opens StudentPaperActivity with paper type 7 for a whole chapter or a
 * single section. Notes always open with work mode off and analysis shown, whatever isLook holds.
 * The base styling hook is empty, so updateButtonStyles here only sets the title.
 */
package com.zaltevel.accountant369.ui.student;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import app.api.NoteRequest;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.manager.BasicDataCache;
import com.zaltevel.accountant369.ui.model.BasicDataInfo.ChapterInfo;
import com.zaltevel.accountant369.ui.model.ErrorHomepageInfo.ErrorpageInfo;
import com.zaltevel.accountant369.ui.model.ErrorHomepageInfo.ErrorpageInfoSort;
import com.zaltevel.accountant369.ui.paper.StudentPaperActivity;

import java.util.List;

/**
 * 类似于收藏页面，不过比它更简单些,个人笔记，等等项目
 */
public class NoteBookActivity extends BaseNoteActivity {

    /**
     * Passed to NoteRequest when loading the note home page.
     */
    Handler handler = new NoteBookHandler(this);
    private static final String TAG = "NoteBookActivity";

    /**
     * Notes have nothing to clear, so this hook is left empty.
     */
    @Override
    public void unregisterListener() {
    }

    @Override
    protected void registerListener() {
        NoteRequest.getInstance().loadNoteHomePage(this, handler);
    }

    @Override
    protected void onGroupClick(View view) {
        // 外层的点击
        ErrorpageInfoSort errorpageInfoSort = (ErrorpageInfoSort) view.getTag();

        // If the chapter is not in BasicDataCache, the click is ignored.
        ChapterInfo info = BasicDataCache.getChapter(errorpageInfoSort.chapterId);
        if (errorpageInfoSort == null || info == null)
            return;

        Intent intent = new Intent();
        intent.setClass(this.getApplicationContext(), StudentPaperActivity.class);
        intent.putExtra("paperType", 7);
        intent.putExtra("paperName", info.chapterName + " " + info.content);
        // Group clicks send the activity's subjectId; child clicks send the item's own.
        intent.putExtra(AppConfig.subjectIdKey, subjectId);
        intent.putExtra(AppConfig.chapterIdKey, errorpageInfoSort.chapterId);
        // Fixed settings: work mode off and analysis shown.
        intent.putExtra("isWork", false);
        intent.putExtra("isShowAnalysis", true);
        this.startActivityForResult(intent, 111);
    }

    @Override
    protected void onChildClick(View view) {
        // 子项点击

        ErrorpageInfo childItem = (ErrorpageInfo) view.getTag();
        ChapterInfo info = BasicDataCache.getChapter(childItem.chapterId);
        if (childItem == null || info == null)
            return;

        Intent intent = new Intent();
        intent.setClass(this.getApplicationContext(), StudentPaperActivity.class);
        intent.putExtra("paperType", 7);
        intent.putExtra("paperName", info.chapterName + " " + info.content);
        // The section id goes as a string job id here too, e.g. 7 becomes "7".
        intent.putExtra(AppConfig.jobIdKey, "" + childItem.sectionId);
        intent.putExtra(AppConfig.subjectIdKey, childItem.subjectId);
        intent.putExtra(AppConfig.chapterIdKey, childItem.chapterId);
        intent.putExtra(AppConfig.sectionIdKey, childItem.sectionId);
        intent.putExtra("isWork", false);
        intent.putExtra("isShowAnalysis", true);
        // 111 makes the base class reload the notes on return.
        this.startActivityForResult(intent, 111);
    }

    @Override
    protected void updateButtonStyles() {
        super.updateButtonStyles();
        titleView.setText("笔记");
    }

    /**
     * 删除不符合条件的数据
     */
    public void removeInvalidItems(List<ErrorpageInfo> level2Array) {
        if (level2Array == null)
            return;
        // Walks backwards so removals do not disturb the indices still to visit. Entries with no
        // questions or from another subject are dropped, e.g. (sum 0, subject 1) goes when
        // subjectId is 1.
        for (int num = level2Array.size() - 1; num >= 0; num--) {
            ErrorpageInfo errorList = level2Array.get(num);
            if (errorList.questionSum <= 0 || errorList.subjectId != subjectId) {
                level2Array.remove(errorList);
            }
        }
    }

    protected void refreshAdapter() {
        adapter.notifyDataSetChanged();
        // refresh sits between two change notifications.
        adapter.refresh();
        adapter.notifyDataSetChanged();
    }

}
