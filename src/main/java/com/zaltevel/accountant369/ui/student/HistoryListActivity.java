/*
 * Paged exercise history list. It fetches history for the current user's token and subject through
 * ExerciseHistoryApi, shows it with HistoryListAdapter, and opens a tapped paper in
 * StudentPaperActivity. The overridden hooks give the base list activity its refresh mode, title,
 * adapter, first load, paging and item taps. Paging works by pulling up only, and a further page
 * is requested while pageIndex exceeds the number of loaded items. Results arrive through a
 * handler bound to this activity.
 */
package com.zaltevel.accountant369.ui.student;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltevel.acc369.R;
import app.api.ExerciseHistoryApi;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.DateUtil;
import com.zaltevel.accountant369.ui.adapter.HistoryListAdapter;
import com.zaltevel.accountant369.ui.common.BaseListViewActivity;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.HistoryInfo.PaperInfo;
import com.zaltevel.accountant369.ui.paper.StudentPaperActivity;

import java.util.ArrayList;
import java.util.List;

public class HistoryListActivity extends BaseListViewActivity {

    private static final String TAG = "HistoryListActivity";

    /**
     * Backing list for the adapter; its size decides the next page number.
     */
    List<PaperInfo> paperList = new ArrayList<PaperInfo>();

    String userId;

    Handler handler = new HistoryListHandler(this);

    @Override
    protected void setRefreshMode() {
        // Only pulling up is enabled, so there is no pull-down refresh.
        listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
    }

    @Override
    public void onListReady() {
        TopBarHelper.setTitle(this, getResources().getString(R.string.history_topic));
    }

    @Override
    public BaseAdapter createAdapter() {
        // The adapter is stored in the inherited adapter field as well as returned.
        adapter = new HistoryListAdapter(this, paperList);
        return adapter;
    }

    @Override
    public void loadData(String keyStr) {
        userId = UserManager.getInstance(this).getToken();
        // The first load always asks for page 1 with pageSize items.
        ExerciseHistoryApi.getInstance().getExerciseHistory(this, handler, userId, subjectId, 1, pageSize);
    }

    @Override
    public void loadMore() {
        // Loads only when pageIndex is positive and greater than the number of items already held.
        boolean loadMore = pageIndex > 0 && pageIndex > paperList.size();
        if (loadMore) {
            // The next page is the number of items held divided by pageSize, plus one, e.g. 20
            // items with pageSize 10 gives page 3. pageSize must be nonzero for this division.
            int page = paperList.size() / pageSize;
            page = page + 1;
            page = page >= 1 ? page : 1;

            userId = UserManager.getInstance(this).getToken();
            ExerciseHistoryApi.getInstance().getExerciseHistory(this, handler, userId, subjectId, page, pageSize);
        } else {
            DialogUtils.showToast(this, "无更多的数据...");
            // refreshComplete ends the pull-up attempt when no request is sent.
            refreshComplete();
        }
    }

    @Override
    public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        PaperInfo paperInfo = (PaperInfo) view.getTag();
        // A paper counts as answered when answerState is "s" in any case. Answered papers open
        // with analysis shown, and others open for work.
        boolean answered = paperInfo != null && "s".equalsIgnoreCase(paperInfo.answerState);
        if (paperInfo != null) {
            Intent intent = new Intent();
            intent.setClass(this, StudentPaperActivity.class);
            intent.putExtra(AppConfig.useForKey, paperInfo.useFor);
            intent.putExtra("isWork", !answered);
            intent.putExtra("isShowAnalysis", answered);
            // useFor must be non-null here. "h", "i" and "g" choose paper types 6, 5 and 4, and
            // any other value chooses type 1.
            if (paperInfo.useFor.equalsIgnoreCase("h")) {
                // Compares the server time with the paper's end time and passes the result as
                // answerIsOpened.
                boolean isOpen = DateUtil.compare(paperInfo.serverTime, paperInfo.endTime);

                intent.putExtra(AppConfig.exerciseTypePrefKey, 6);
                intent.putExtra(AppConfig.jobNameKey, paperInfo.jobName);
                intent.putExtra("paperType", 6);
                intent.putExtra("paperName", paperInfo.jobName);
                intent.putExtra(AppConfig.jobIdKey, paperInfo.jobId);
                intent.putExtra(AppConfig.answerIsOpenedKey, isOpen);
            } else if (paperInfo.useFor.equalsIgnoreCase("i")) {
                intent.putExtra("paperType", 5);
                intent.putExtra("paperName", paperInfo.paperName);
                intent.putExtra("sectionId", paperInfo.sectionId);
                intent.putExtra(AppConfig.cardIdKey, paperInfo.cardId);
            } else if (paperInfo.useFor.equalsIgnoreCase("g")) {
                intent.putExtra("paperType", 4);
                intent.putExtra("paperName", paperInfo.paperName);
                intent.putExtra("subjectId", subjectId);
                intent.putExtra(AppConfig.cardIdKey, paperInfo.cardId);
            } else {
                intent.putExtra(AppConfig.exerciseTypePrefKey, 1);
                intent.putExtra(AppConfig.jobNameKey, paperInfo.paperName);
                intent.putExtra("paperType", 1);
                intent.putExtra("paperName", paperInfo.paperName);
                // The default branch uses paperId as the job id.
                intent.putExtra(AppConfig.jobIdKey, paperInfo.paperId);
                intent.putExtra(AppConfig.cardIdKey, paperInfo.cardId);
            }

            // Uses request code 111, like the other screens that open papers.
            startActivityForResult(intent, 111);
        }
    }

}
