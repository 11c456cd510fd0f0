/*
 * Builds the exam-paper tab: a horizontal list of papers, sprint and simulation entries, and a
 * subject-choice top bar. onCreateView calls initActivity, bindViews, initAdapter and setupPager
 * in that order. The adapter needs the list view found in bindViews, and the requests need the
 * subject name and id read in initActivity. setupPager sends an assessment request answered on
 * handler2 and an advert request answered on handler. sortPapers is static and is also used by
 * ExamListActivity.
 */
package com.zaltevel.accountant369.ui.student;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.api.AdvertApi;
import app.api.AssessmentRequester;
import com.zaltevel.accountant369.ui.manager.ExamTypeChecker;
import com.zaltevel.accountant369.ui.paper.ExerciseLauncher;
import com.zaltevel.accountant369.ui.manager.GuideSettings;
import com.zaltevel.accountant369.framework.accutils.UserManager;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.model.ResultExamPaperInfo;
import com.zaltevel.accountant369.ui.adapter.PaperAdapter;
import com.zaltevel.accountant369.ui.bar.TopbarChoiceSubject;
import com.zaltevel.accountant369.ui.common.BaseOpFragment;
import com.zaltevel.accountant369.ui.common.HorizontalListView;
import com.zaltevel.accountant369.ui.dialog.DialogHelper;
import com.zaltevel.accountant369.ui.manager.SubjectIdManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExamPaperFragment extends BaseOpFragment implements View.OnClickListener {

    ResultExamPaperInfo examInfo;
    private HorizontalListView paperListView;
    PaperAdapter adapter2;

    int subjectId;

    private LinearLayout sprintLayout;
    private LinearLayout simulationLayout;

    List<ResultExamPaperInfo.Paper> papers = new ArrayList<ResultExamPaperInfo.Paper>();

    Activity activity2;
    private TopbarChoiceSubject topbar;

    public String subjectName = "";
    int chapterId = 1;


    /**
     * The position argument is ignored, so every call returns a new fragment with default field
     * values.
     */
    public static Fragment newInstance(int position) {
        return new ExamPaperFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Stored here for initActivity's subject name lookup and for the adapter, the requests and
        // the click handling below.
        this.activity2 = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_exam_paper, null);
        initActivity();
        bindViews(view);
        initAdapter();
        setupPager();
        return view;
    }

    @Override
    protected void initActivity() {
        super.initActivity();

        selectedTabId = R.id.ll_bottom_paper;
        subjectName = UserManager.getInstance(activity2).getSubjectName();
        // chapterId is filled from the user id and is later passed to the advert request.
        chapterId = (int) UserManager.getInstance(context).getUserId();
        subjectId = UserManager.getInstance(context).getSubjectId();
        initialPage = 2;

    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);

        paperListView = (HorizontalListView) view.findViewById(R.id.hlv_paper);
        paperListView.setOnItemClickListener(new PaperItemClickListener(this));

        topbar = (TopbarChoiceSubject) view.findViewById(R.id.top_choice);


        sprintLayout = (LinearLayout) view.findViewById(R.id.ll_paper_sprint);
        sprintLayout.setOnClickListener(this);

        simulationLayout = (LinearLayout) view.findViewById(R.id.ll_simulation);
        simulationLayout.setOnClickListener(this);
        // The top bar is wired last, once its view has been found above.
        bindTopbar();
    }

    private void bindTopbar() {

        topbar.setISubjectIdChange(subjectChangeListener);

        topbar.showLeftIcon(R.drawable.slidingmenu, new AnswerCardDialog(this));
        topbar.showRightIcon(R.drawable.icon_study_card, new StudyCardListener(this));
    }

    private void initAdapter() {

        adapter2 = new PaperAdapter(activity2, papers);
        paperListView.setAdapter(adapter2);
    }

    public void setupPager() {

        // handler2 and subjectChangeListener are field initialisers, so they already exist by the
        // time onCreateView reaches this call.
        AssessmentRequester.getInstance().requestAssessments(activity2, handler2, subjectName, subjectId);

        AdvertApi.getInstance().requestAds(activity2, handler, subjectName, chapterId, true);
    }

    Handler handler2 = new PaperHandler(this);


    SubjectIdManager.ISubjectIdChange subjectChangeListener = new SubjectChangeHandler(this);

    public static void sortPapers(List<ResultExamPaperInfo.Paper> papers, Context context) {

        UserManager session = UserManager.getInstance(context);
        int userId = (int) session.getUserId();
        GuideSettings guideSettings = new GuideSettings(context);
        // The stored expire time is looked up for the current user. While it is still in the
        // future, order is -1, otherwise it is 1. PaperComparator receives that value and sorts
        // the caller's list in place.
        long time = guideSettings.getExpireTime(userId);
        // 根据保存的时间是否已过决定排序方向
        int order = (time >= System.currentTimeMillis() ? -1 : 1);
        Collections.sort(papers, new PaperComparator(order));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_paper_sprint:
                // Opens ExamListActivity with whatever examInfo holds at the moment of the click.
                // If it is still null, that activity's papers stay empty and its list is never
                // wired.
                Intent intent = new Intent();
                intent.setClass(activity2, ExamListActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("useFor", "5");
                intent.putExtra("info", examInfo);
                intent.putExtra("subjectId", subjectId);
                startActivity(intent);
                break;

            case R.id.ll_simulation:
                // The simulation exam is gated by ExamTypeChecker.isAllowed. When it is not
                // allowed, the same red-spanned purchase tip as in ExamListActivity is shown
                // instead.
                if (!ExamTypeChecker.isAllowed()) {
                    String message = String.format(activity2.getResources().getString(R.string.buy_tips), "");
                    SpannableString span = new SpannableString(message);
                    span.setSpan(new ForegroundColorSpan(Color.RED), 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    DialogHelper.showTips(activity2, span, null);
                } else
                    ExerciseLauncher.startExam(activity2, subjectId, null, "", false, -1);
                break;

            default:
                break;
        }
    }


}
