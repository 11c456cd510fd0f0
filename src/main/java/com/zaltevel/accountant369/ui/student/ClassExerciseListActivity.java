/*
 * Lists a class's exercise jobs in a paged list and opens the one the user taps. Pages are
 * requested through JobSyncTask with the class and user ids, and the results come back on handler.
 * A broadcast receiver listens for the do-paper result action. It is registered in initData and
 * released in onDestroy.
 */
package com.zaltevel.accountant369.ui.student;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.api.JobSyncTask;
import com.zaltevel.accountant369.ui.paper.ExerciseLauncher;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.model.HistoryInfo;
import com.zaltevel.accountant369.ui.adapter.ClassExerciseAdapter;
import com.zaltevel.accountant369.ui.common.BaseListViewActivity;

import java.util.ArrayList;
import java.util.List;

public class ClassExerciseListActivity extends BaseListViewActivity {

	public final static String TAG = "ClassExerciseListActivity";
    /**
     * Backs the list rows. loadMore works out the next page number from this list's size, and
     * onItemClick reads it by the tapped position, so rows and list entries must stay aligned.
     */
    List<HistoryInfo.PaperInfo> paperList = new ArrayList<HistoryInfo.PaperInfo>();
    private BroadcastReceiver resultReceiver = new ErrorHandler(this);

    @Override
	protected void setEmptyText() {
		super.setEmptyText();
		emptyText = getString(R.string.class_exercise_content_empty);
	}

    Handler handler = new LoadingHandler(this);

    @Override
    protected void initData() {
        // The result receiver is registered before the base class initialises its data. It stays
        // registered until onDestroy.
        registerResultReceiver();
        super.initData();
    }

    @Override
    public BaseAdapter createAdapter() {
        // The adapter gets the same paperList that loadMore measures and onItemClick reads, plus
        // the userId held by the base class.
        adapter = new ClassExerciseAdapter(this, paperList, userId);
        return adapter;
    }

    @Override
    public void loadData(String useFor) {
        loadFirstPage();
    }

    @Override
    public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        onItemClick(parent, view, position, id);
    }

    @Override
    public void loadFirstPage() {
        // Always asks for page 1 with the base class's page size. loadData ignores its useFor
        // argument and also ends up here.
        JobSyncTask.getInstance().requestJobs(this, handler, classId, userId, 1, pageSize);
    }

    @Override
    public void loadMore() {
        // More rows are fetched only while the server total is larger than the number of rows
        // held. If totalCount is 0, or every row is already loaded, a toast says there is no more
        // data and the loading indicator stops.
        if (totalCount > 0 && totalCount > paperList.size()) {
            // Integer division picks the page after the last full one. With pageSize 10, both 20
            // rows and 25 rows give page 3, so a partly filled page is requested again.
            int page = (paperList.size() / pageSize) + 1;
            page = page >= 1 ? page : 1;
            JobSyncTask.getInstance().requestJobs(this, handler, classId, userId, page, pageSize);
        } else {
            DialogUtils.showToast(this, "无更多的数据...");
            stopLoading();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        HistoryInfo.PaperInfo paper = paperList.get(position);

        // Improve-only mode is chosen only when the paper's answerState is an empty string. The
        // launcher is given request code 111.
        boolean onlyImproveMode = paper.answerState.equalsIgnoreCase("");
        ExerciseLauncher.startJob(this, classId, null, paper.jobId, paper.jobName, userId, onlyImproveMode, 111);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Android's unregisterReceiver throws for a receiver that is not registered, so this step
        // relies on initData having already run registerResultReceiver.
        unregisterResultReceiver();
    }

    /**
     * 做题结果的广播
     */
    protected void registerResultReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltevel.accountant369.ui.paper.DO_PAPER_RESULT");
        registerReceiver(resultReceiver, filter);
    }

    protected void unregisterResultReceiver() {
        unregisterReceiver(resultReceiver);
    }
}
