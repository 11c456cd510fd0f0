/*
 * Lists mock exam papers page by page and opens the chosen one in StudentPaperActivity. Pressing
 * back also starts MainActivity. Requests go through ExamApi2 with the user's token from
 * UserManager and with handler as the callback, so responses reach ExamListHandler. loadMore
 * decides on a next page by comparing pageIndex with the loaded count.
 */
package com.zaltevel.accountant369.ui.exam;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.api.ExamApi2;

import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.adapter.ExamPaperAdapter;
import com.zaltevel.accountant369.ui.common.BaseListViewActivity;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ExamPaperInfo;
import com.zaltevel.accountant369.ui.paper.StudentPaperActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示模拟考试列表
 */
public class ExamListActivity extends BaseListViewActivity {

    public static final String TAG = "ExamListActivity";

    List<ExamPaperInfo.Paper> papers = new ArrayList<ExamPaperInfo.Paper>();

    Handler handler = new ExamListHandler(this);

    @Override
    public BaseAdapter createAdapter() {
        adapter = new ExamPaperAdapter(this, papers, useFor);
        return adapter;
    }

    @Override
    public void loadData(String useFor) {
        // Unlike loadMore, this uses the useFor parameter, and it always asks for page 1.
        ExamApi2.getInstance().getExamPaper(this, handler, UserManager.getInstance(this).getToken(), useFor, subjectId, 1, pageSize);
    }

    @Override
    public void loadMore() {
        int pageNo = 1;
        // A request is made only while pageIndex is above the loaded count. For example, pageSize
        // 20, 40 papers loaded and pageIndex 55 requests page 40 / 20 + 1 = 3.
        if (pageIndex > 0 && pageIndex > papers.size()) {
            pageNo = papers.size() / pageSize + 1;
            if (pageNo < 1) {
                pageNo = 1;
            }

            ExamApi2.getInstance().getExamPaper(this, handler, UserManager.getInstance(this).getToken(), useFor, subjectId, pageNo, pageSize);
        } else {
            DialogUtils.showToast(this, "无更多的数据...");
            refreshComplete();
        }
    }

    @Override
    public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        ExamPaperInfo.Paper paperInfo = papers.get(position);

        // When item is clicked, bring up the question details
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), StudentPaperActivity.class);
        // Exercise type 1. The paper id is sent under the job id key, and the paper opens with
        // work enabled and analysis off.
        intent.putExtra(AppConfig.exerciseTypePrefKey, 1);
        intent.putExtra("paperName", paperInfo.paperName);
        intent.putExtra(AppConfig.jobIdKey, paperInfo.paperId);
        intent.putExtra(AppConfig.whetherWorkKey, true);
        intent.putExtra(AppConfig.whetherAnswerKey, false);
        intent.putExtra(AppConfig.useForAltKey, useFor);
        startActivity(intent);
    }

    // after pressing the back button, bring back to MainActivity
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity. MainActivity is then started from it, so
        // back leads to MainActivity.
        super.onBackPressed();

        Intent in = new Intent(this, MainActivity.class);
        startActivity(in);
    }
}
