/*
 * Lists school exercise papers page by page and opens the tapped one in StudentPaperActivity.
 * loadData fetches page 1 and loadMore fetches the next page, both through ExerciseHistoryApi with
 * handler as the callback. ClassExerciseListHandler stores the server's total in pageIndex. It
 * then replaces or appends papers depending on the pull direction.
 */
package com.zaltevel.accountant369.ui.exam;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.api.ExerciseHistoryApi;

import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.DateUtil;
import com.zaltevel.accountant369.ui.adapter.PaperHistoryAdapter;
import com.zaltevel.accountant369.ui.common.BaseListViewActivity;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.HistoryInfo;
import com.zaltevel.accountant369.ui.paper.StudentPaperActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Homework list activity
 */
public class ClassExerciseListActivity extends BaseListViewActivity {

    public static final String TAG = "ClassExerciseListActivity";

    /**
     * Passed to PaperHistoryAdapter and filled in place by ClassExerciseListHandler.
     */
    List<HistoryInfo.PaperInfo> papers = new ArrayList<HistoryInfo.PaperInfo>();

    Handler handler = new ClassExerciseListHandler(this);

    @Override
    public BaseAdapter createAdapter() {
        adapter = new PaperHistoryAdapter(this, papers, useFor);
        return adapter;
    }

    @Override
    public void loadData(String useFor) {
        // Passes the field this.useFor, not the parameter, and always requests page 1.
        ExerciseHistoryApi.getInstance().getSchoolExerciseHistory(this, handler, subjectId, this.useFor, 1, pageSize);
    }

    @Override
    public void loadMore() {
        int pageNo = 1;
        // pageIndex holds the total count from the last response, so a request is made only while
        // it exceeds the loaded count. With pageSize 10, 20 papers loaded and a total of 35,
        // pageNo is 20 / 10 + 1 = 3.
        if (pageIndex > 0 && pageIndex > papers.size()) {
            pageNo = papers.size() / pageSize + 1;
            if (pageNo < 1) {
                pageNo = 1;
            }

            ExerciseHistoryApi.getInstance().getSchoolExerciseHistory(this, handler, subjectId, useFor, pageNo, pageSize);
        } else {
            // When the total is 0 or everything is loaded, a toast is shown and refreshComplete
            // ends the pull state without a request.
            DialogUtils.showToast(this, "无更多的数据...");
            refreshComplete();
        }
    }

    @Override
    public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        HistoryInfo.PaperInfo paperInfo = papers.get(position);

        // When item is clicked, bring up the question details
        boolean showAnalysis = false;
        if (paperInfo.answerState.equalsIgnoreCase("s")) {// Answer was submitted, can show analysis
            showAnalysis = true;
        }

        // Both flags come from the same answerState check. A submitted paper opens with isWork
        // false and showAnalysis true; any other state gives the opposite.
        boolean isWork = true;
        if (paperInfo.answerState.equalsIgnoreCase("s")) {// Answer was submitted, no longer worked on
            isWork = false;
        }

        boolean answerIsOpen = false;
        // The initial false is always overwritten by DateUtil.compare applied to the paper's
        // server time and end time.
        answerIsOpen = DateUtil.compare(paperInfo.serverTime, paperInfo.endTime);

        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), StudentPaperActivity.class);
        // The same values go out under AppConfig keys and under the plain keys paperType,
        // paperName, isWork and isShowAnalysis. The value 6 is used for both the exercise type and
        // the paper type.
        intent.putExtra(AppConfig.exerciseTypePrefKey, 6);
        intent.putExtra(AppConfig.jobNameKey, paperInfo.jobName);
        intent.putExtra(AppConfig.jobIdKey, paperInfo.jobId);
        intent.putExtra(AppConfig.whetherWorkKey, isWork);
        intent.putExtra(AppConfig.whetherAnswerKey, showAnalysis);
        intent.putExtra(AppConfig.useForAltKey, useFor);
        intent.putExtra(AppConfig.answerIsOpenedKey, answerIsOpen);
        intent.putExtra("paperType", 6);
        intent.putExtra("paperName", paperInfo.jobName);
        intent.putExtra("isWork", isWork);
        intent.putExtra("isShowAnalysis", showAnalysis);
        startActivityForResult(intent, 111);
    }

}
