/*
 * Shows the wrong-answer book. Registration loads the user's wrong-question summary through
 * ErrorApi, and the replies go to WrongBookHandler, which filters them, stores them in errorList
 * and redraws the adapter. Clicking a chapter or section row opens StudentPaperActivity for that
 * scope, in exercise or review mode depending on the shared isLook flag. The filter keeps only
 * items of the current subject that hold at least one question.
 */
package com.zaltevel.accountant369.ui.student;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import app.api.ErrorApi;

import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.manager.BasicDataCache;
import com.zaltevel.accountant369.ui.model.BasicDataInfo;
import com.zaltevel.accountant369.ui.model.ErrorHomepageInfo;
import com.zaltevel.accountant369.ui.paper.StudentPaperActivity;

import java.util.List;

/**
 * 错题本页面
 */
public class WrongBookActivity extends BaseCollectActivity {

    private static final String TAG = "WrongBookActivity";
    /**
     * Receives the ErrorApi results and holds this activity so it can update errorList and the
     * adapter.
     */
    Handler handler = new WrongBookHandler(this);

    @Override
    protected void registerListener() {

        // The token from UserManager is sent as the user id of the request.
        String userId = UserManager.getInstance(this).getToken();
        ErrorApi.getInstance().loadErrorHomePage(this, handler, userId);
    }

    @Override
    public void unregisterListener() {
    }



    @Override
    protected void onGroupClick(View v) {
        // Any exception in this block, such as a ClassCastException from a tag of another type, is
        // caught and shown as a toast instead of crashing.
        try {
            // 章别名
            ErrorHomepageInfo.ErrorpageInfoSort errInfoSort = (ErrorHomepageInfo.ErrorpageInfoSort) v.getTag();
            // 获取章别名的中文名
            BasicDataInfo.ChapterInfo chapterInfo = BasicDataCache.getChapter(errInfoSort.chapterId);
            LogUtil.error(TAG, "subjectId:" + errInfoSort.subjectId);
            LogUtil.error(TAG, "chapterId:" + errInfoSort.chapterId);
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), StudentPaperActivity.class);
            intent.putExtra("paperType", 2);

            intent.putExtra("paperName", chapterInfo.chapterName + " " + chapterInfo.content);
            if (errInfoSort != null) {
                // A chapter-level paper carries the activity's subjectId and the row's chapter id
                // but no section id. isWork and isShowAnalysis are always opposites, both driven
                // by isLook.
                intent.putExtra(AppConfig.subjectIdKey, subjectId);
                intent.putExtra(AppConfig.chapterIdKey, errInfoSort.chapterId);
                intent.putExtra("isWork", !isLook);
                intent.putExtra("isShowAnalysis", isLook);
                startActivityForResult(intent, 111);
            }

        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showToast(this, "没有题目");
        }
    }

    @Override
    protected void onChildClick(View v) {
        // Failures here are caught the same way as in onGroupClick and reported with the same
        // toast.
        try {

            // 章别名
            ErrorHomepageInfo.ErrorpageInfo errorpageInfo = (ErrorHomepageInfo.ErrorpageInfo) v.getTag();
            // 获取章别名的中文名
            BasicDataInfo.ChapterInfo chapterInfo = BasicDataCache.getChapter(errorpageInfo.chapterId);
            LogUtil.error(TAG, "subjectId:" + errorpageInfo.subjectId);
            LogUtil.error(TAG, "chapterId:" + errorpageInfo.chapterId);
            LogUtil.error(TAG, "sectionId:" + errorpageInfo.sectionId);
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), StudentPaperActivity.class);
            intent.putExtra("paperType", 2);

            intent.putExtra("paperName", chapterInfo.chapterName + " " + chapterInfo.content);
            if (errorpageInfo != null) {
                // The section id is sent twice: once as a string under jobIdKey and once as the
                // numeric sectionIdKey extra.
                intent.putExtra(AppConfig.jobIdKey, errorpageInfo.sectionId + "");
                intent.putExtra(AppConfig.subjectIdKey, errorpageInfo.subjectId);
                intent.putExtra(AppConfig.chapterIdKey, errorpageInfo.chapterId);
                intent.putExtra(AppConfig.sectionIdKey, errorpageInfo.sectionId);
                intent.putExtra("isWork", !isLook);
                intent.putExtra("isShowAnalysis", isLook);
                startActivityForResult(intent, 111);
            }

        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showToast(this, "没有题目");
        }
    }

    /**
     * 更新按钮样式
     */
    @Override
    protected void updateButtonStyles() {
        super.updateButtonStyles();
        // After the base class restyles the buttons, the title and both button labels are
        // overwritten with this page's own texts.
        titleView.setText("错题本");
        lookButton.setText("错题查看");
        exerciseButton.setText("错题练习");
    }


    public void filterItems(List<ErrorHomepageInfo.ErrorpageInfo> list) {
        // A null list is left as it is.
        if (list == null) {
            return;
        }
        // Walking from the end means a removal never shifts an item that is still to be visited.
        // With three items, removing index 2 leaves indices 0 and 1 in place for the next steps.
        for (int i = list.size() - 1; i >= 0; i--) {
            ErrorHomepageInfo.ErrorpageInfo errorpageInfo = list.get(i);
            // An entry is dropped when it has no questions (questionSum of 0 or less) or belongs
            // to a subject other than the activity's subjectId.
            if (errorpageInfo.questionSum <= 0 || errorpageInfo.subjectId != subjectId) {
                list.remove(errorpageInfo);
            }
        }
    }

    final void showPopup() {
        // Calls the adapter's refresh between two change notifications, so the list draws the
        // current errorList data.
        adapter.notifyDataSetChanged();
        adapter.refresh();
        adapter.notifyDataSetChanged();
    }

}
