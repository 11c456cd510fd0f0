/*
 * Chapter list screen with two expandable lists, standard and extended. Each list has its own
 * adapter and chapter list, and two radio buttons switch between them. onCreate reads the token,
 * title, subject, useFor and certificate, binds views, builds the adapters and sets the tabs. It
 * then registers a receiver for the paper-result broadcast, which onDestroy unregisters.
 * loadChapters requests chapters for the current useFor, with results going to refreshHandler.
 * Tapping a paper either asks before redoing a finished paper or starts the exercise; extended
 * papers first require ExamTypeChecker.isAllowed.
 */
package com.zaltevel.accountant369.ui.student;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import app.api.ChapterApi;

import com.zaltevel.accountant369.framework.accutils.UserManager;

import com.zaltevel.accountant369.ui.manager.ExamTypeChecker;
import com.zaltevel.accountant369.ui.paper.ExerciseLauncher;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.view.pulltorefresh.BasePullToRefreshExpandableListView;
import com.zaltevel.accountant369.model.ChapterSummaryInfoNew;
import com.zaltevel.accountant369.ui.adapter.ChapterListAdapter;
import com.zaltevel.accountant369.ui.common.TitleBarHelper;
import com.zaltevel.accountant369.ui.dialog.DialogHelper;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节列表
 *
 */
public class ChapterListActivity extends SkinableActivity implements ExpandableListView.OnChildClickListener,
        PullToRefreshBase.OnRefreshListener2 {
    public static final String TAG = "ChapterListActivity";
    public static int pageSize = 20;

    /**
     * Holds the token from UserManager, and is what getChapters receives.
     */
    protected String userId;
    /**
     * "1" and "2" are the tags given to the standard and extended adapters; "2" also routes taps
     * to vipChapters in onChildClick.
     */
    protected String useFor;
    protected int subjectId;

    protected LinearLayout switchLayout;
    protected BasePullToRefreshExpandableListView vipChapterList;
    protected LinearLayout emptyLayout;
    protected RadioButton standardRadio;
    protected RadioButton extendRadio;

    private String title;

    public int chapterMode = 0;

    protected int gradeId = 0;

    protected BaseExpandableListAdapter standardAdapter = null;
    /**
     * 章节信息
     */
    protected List<ChapterSummaryInfoNew.SummaryInfo> standardChapters = new ArrayList<ChapterSummaryInfoNew.SummaryInfo>();

    protected BaseExpandableListAdapter vipAdapter = null;
    /**
     * 章节信息
     */
    protected List<ChapterSummaryInfoNew.SummaryInfo> vipChapters = new ArrayList<ChapterSummaryInfoNew.SummaryInfo>();

    boolean standardEnabled = true;
    boolean vipEnabled = true;

    protected BasePullToRefreshExpandableListView standardChapterList = null;
    private BroadcastReceiver refreshReceiver = new AnalysisCheckedListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_list);
        initData();
        initViews();
        // Registered after the views exist; onDestroy must unregister it exactly once, since
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        registerRefreshReceiver();
    }

    private void initData() {
        userId = UserManager.getInstance(this).getToken();
        title = getIntent().getStringExtra("title");
        // subjectId falls back to 1; useFor is null when the extra is missing.
        subjectId = getIntent().getIntExtra("subjectId", 1);
        useFor = getIntent().getStringExtra("useFor");
        gradeId = UserManager.getInstance(this).getCertId();

        LogUtil.info(TAG, title + "," + useFor + "," + subjectId);
    }

    private void initViews() {
        TitleBarHelper.showBackButton(this);
        TitleBarHelper.showTitle(this, title);
        TitleBarHelper.hideRightButtons(this);

        switchLayout = (LinearLayout) findViewById(R.id.ll_switch);
        standardRadio = (RadioButton) findViewById(R.id.rbtn_standard);
        extendRadio = (RadioButton) findViewById(R.id.rbtn_extend);
        standardChapterList = (BasePullToRefreshExpandableListView) findViewById(R.id.elv_chapter_list);
        vipChapterList = (BasePullToRefreshExpandableListView) findViewById(R.id.elv_vip_chapter_list);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_content);

        // The same listener serves both radios, so it receives the uncheck of one and the check of
        // the other.
        standardRadio.setOnCheckedChangeListener(checkChangeListener);
        extendRadio.setOnCheckedChangeListener(checkChangeListener);

        // The adapters must exist before the setAdapter calls below.
        createAdapters();

        standardChapterList.getRefreshableView().setAdapter(standardAdapter);
        standardChapterList.getRefreshableView().setGroupIndicator(null);
        standardChapterList.getRefreshableView().setOnChildClickListener(this);
        standardChapterList.setOnRefreshListener(this);

        vipChapterList.getRefreshableView().setAdapter(vipAdapter);
        vipChapterList.getRefreshableView().setGroupIndicator(null);
        vipChapterList.getRefreshableView().setOnChildClickListener(this);
        vipChapterList.setOnRefreshListener(this);

        // Both lists start with pull-to-refresh switched off.
        setRefreshDisabled();
        updateTabs();
    }

    protected void updateTabs() {
        switchLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.INVISIBLE);
        // Both lists share one empty view, which starts invisible.
        standardChapterList.setEmptyView(emptyLayout);
        vipChapterList.setEmptyView(emptyLayout);
        vipChapterList.setVisibility(View.GONE);

        // For certificate 2 the switch is hidden, useFor is cleared, and chapters load at once.
        // Otherwise only the radio states are set below.
        if (gradeId == 2) {
            useFor = "";
            loadChapters();
            switchLayout.setVisibility(View.GONE);
            return;
        }

        // The literal comes first so a null useFor selects the standard radio instead of throwing.
        if ("2".equals(useFor)) {
            standardRadio.setChecked(false);
            extendRadio.setChecked(true);
        } else {
            standardRadio.setChecked(true);
            extendRadio.setChecked(false);
        }
    }

    protected void setRefreshDisabled() {
        standardChapterList.setMode(PullToRefreshBase.Mode.DISABLED);
        vipChapterList.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    protected void completeRefresh() {
        LogUtil.info(TAG, "refreshComplete()...");
        try {
            // Both lists are marked complete 500 ms after the call, even though only the standard
            // list is used to post.
            standardChapterList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    standardChapterList.onRefreshComplete();
                    vipChapterList.onRefreshComplete();
                }
            }, 500L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds both adapters on each call, tagged "1" and "2", and returns only the standard one.
     */
    public BaseExpandableListAdapter createAdapters() {
        // 标准班
        standardAdapter = new ChapterListAdapter(this, standardChapters, "1");
        // 扩展班
        vipAdapter = new ChapterListAdapter(this, vipChapters, "2");

        return standardAdapter;
    }

    public void loadChapters() {
        // The result arrives on refreshHandler; the request uses the current useFor, so it must be
        // set before calling.
        ChapterApi.getInstance().getChapters(this, refreshHandler, userId, subjectId, useFor);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadChapters();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Do nothing
    }

    @Override
    protected void applySkin() {

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        LogUtil.info(TAG, "ChapterListActivity in onChildClick");
        try {
            ChapterSummaryInfoNew.SummaryInfo section = null;
            if (useFor.equals("2")) {
                // Extended papers are gated; when not allowed, a tip dialog is shown and the tap
                // is consumed without opening anything.
                if (!ExamTypeChecker.isAllowed()) {
                    String infoStr = String.format(getResources().getString(R.string.buy_tips),
                            "");
                    SpannableString spannableString = new SpannableString(infoStr);
                    // Colours characters 2 to 5 of the formatted tip red; the end index 6 is
                    // exclusive. The tip must be at least 6 characters long, or setSpan throws and
                    // the catch below swallows it.
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(
                            R.color.text_color_red)), 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    DialogHelper.showTips(this, spannableString, TAG);
                    return true;
                } else {
                    // groupPosition indexes the list chosen by useFor, so it must match the list
                    // that was tapped.
                    section = vipChapters.get(groupPosition);
                }
            } else {
                section = standardChapters.get(groupPosition);
            }
            ChapterSummaryInfoNew.PaperSummaryInfo currPaper = section.paperInfos.get(childPosition);
            // A paper counts as finished when every question is answered: 10 of 10 asks for
            // confirmation before a redo, while 9 of 10 starts the exercise directly.
            if (currPaper.questionSum == currPaper.answerSum) {
                String warningNote = "您已完成该节题目，是否重新做题？\n" + "（重新做题会清空该节做题记录）";
                DialogHelper.showConfirmDialog(this, warningNote, getResources().getString(R.string._no),
                        getResources().getString(R.string._yes),
                        new LeftButtonClickListener(this, currPaper), TAG);
            } else {
                // Starts the paper with the current subject and useFor, passing the paper's name
                // and section id.
                ExerciseLauncher.startExercise(this, subjectId, null, currPaper.paperName,
                        currPaper.sectionId, useFor, false, false, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always returns true, so the click is consumed even when an exception was caught.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterRefreshReceiver();
    }

    protected void registerRefreshReceiver() {
        // 注册刷新广播接收者
        IntentFilter counterFilter = new IntentFilter();
        // Only this action reaches refreshReceiver.
        counterFilter.addAction("com.zaltevel.accountant369.ui.paper.DO_PAPER_RESULT");
        registerReceiver(refreshReceiver, counterFilter);
    }

    protected void unregisterRefreshReceiver() {
        unregisterReceiver(refreshReceiver);
    }

    /**
     * 刷新handler, 更新界面UI
     */
    Handler refreshHandler = new PaperClickListener(this);

    /**
     * 选项卡变化监听
     */
    CompoundButton.OnCheckedChangeListener checkChangeListener = new SuccessHandler(this);
}
