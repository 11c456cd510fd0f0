/*
 * Shows an ability assessment passed in the intent: the forecast score, practice counts, correct
 * rate, a line chart of forecast scores and an expandable list of weak points. onCreate reads the
 * intent, binds the views, sets up the chart, and gives the adapter the shared weakPoints list. It
 * then displays the assessment. No request is made here; all data comes from the serialized
 * assessmentInfo extra.
 */
package com.zaltevel.accountant369.ui.student;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.DateUtil;
import com.zaltevel.accountant369.framework.util.ScoreFormatter;
import com.zaltevel.accountant369.model.ResultAssessmentInfo;
import com.zaltevel.accountant369.ui.common.TitleBarHelper;
import com.zaltevel.accountant369.ui.common.YsActivity;
import com.zaltevel.accountant369.ui.manager.CertManager;

import java.util.ArrayList;
import java.util.List;

public class AbilityForecastActivity extends YsActivity {
    private static final String TAG = "AbilityForecastActivity";

    protected ScrollView scrollView;
    protected LinearLayout contentLayout;
    protected LinearLayout chartLayout;
    protected TextView dateText;
    protected LineChart abilityChart;
    protected TextView subjectNameText;
    protected TextView scoreText;

    protected TextView exerciseDaysText;
    protected TextView questionSumText;
    protected TextView paperSumText;
    protected TextView correctRateText;
    protected ProgressBar correctRateBar;
    protected ExpandableListView weakList;
    protected WeakPointAdapter weakAdapter;

    /**
     * Set to this in initData and used as the context for the helpers and the adapter.
     */
    private Activity activity;

    private String currentDate;
    private int subjectId;
    private ResultAssessmentInfo assessmentInfo;
    /**
     * The adapter receives this list in initViews; showAssessment clears and refills the same
     * instance, then calls refresh.
     */
    private List<ResultAssessmentInfo.WeakPoint> weakPoints = new ArrayList<ResultAssessmentInfo.WeakPoint>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ability_forecast);
        initData();
        initViews();
        // Must come after initViews, because showAssessment writes to the views, the chart and the
        // adapter.
        loadAssessment();
    }

    @Override
    protected void initData() {
        activity = this;
        // The shown date is the device's current date, formatted as yyyy-MM-dd.
        currentDate = DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd");
        Intent intent = getIntent();
        // subjectId is 0 when the extra is missing.
        subjectId = intent.getIntExtra("subjectId", 0);
        // If the extra is missing this is null; the call to checkResult then throws, the catch in
        // showAssessment swallows it, and the views keep their layout defaults.
        assessmentInfo = (ResultAssessmentInfo) intent.getSerializableExtra("assessmentInfo");
    }

    @Override
    protected void initViews() {
        TitleBarHelper.showBackButton(this);
        TitleBarHelper.showTitle(this, R.string.subject_ability_forecast);
        TitleBarHelper.hideRightButtons(this);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        chartLayout = (LinearLayout) findViewById(R.id.ll_chart);
        dateText = (TextView) findViewById(R.id.tv_date);
        abilityChart = (LineChart) findViewById(R.id.chart_ability);
        subjectNameText = (TextView) findViewById(R.id.tv_subject_name);
        scoreText = (TextView) findViewById(R.id.tv_score);

        exerciseDaysText = (TextView) findViewById(R.id.tv_exercise_day);
        questionSumText = (TextView) findViewById(R.id.tv_question_sum);
        paperSumText = (TextView) findViewById(R.id.tv_paper_sum);
        correctRateText = (TextView) findViewById(R.id.tv_correct_rate);
        correctRateBar = (ProgressBar) findViewById(R.id.bar_correct_rate);
        weakList = (ExpandableListView) findViewById(R.id.elv_weak_list);

        AbilityChartHelper.initChart(this, abilityChart);

        weakAdapter = new WeakPointAdapter();
        weakAdapter.setData(activity, contentLayout, weakPoints);

        setViewInfo();
    }

    @Override
    protected void setViewInfo() {
        dateText.setText(currentDate);
        subjectNameText.setText(CertManager.getSubjectName(activity, subjectId));
    }

    /**
     * 加载能力预测信息
     */
    private void loadAssessment() {
        showAssessment(assessmentInfo);
    }

    private void showAssessment(ResultAssessmentInfo info) {
        try {
            // When checkResult is false nothing is updated.
            if (info.checkResult()) {
                // Score
                if (info.result.forecastScoreList.size() > 0) {
                    String score = ScoreFormatter.format(info.result.forecastScoreList.get(0).score);
                    scoreText.setText(score);
                } else {
                    scoreText.setText("0");
                }

                // Top panel
                exerciseDaysText.setText("" + info.result.exerciseDays);
                questionSumText.setText("" + info.result.questionSum);
                paperSumText.setText("" + info.result.paperSum);
                // The rate is multiplied by 100 and truncated: a rightRate of 0.756 gives 75.6,
                // cast to 75, so the text reads "75/100" and the bar is set to 75.
                correctRateText.setText(((int) (info.result.rightRate * 100.0)) + "/100");
                correctRateBar.setProgress((int) (info.result.rightRate * 100.0));

                AbilityChartHelper.showScores(activity, abilityChart, info.result.forecastScoreList);

                weakPoints.clear();
                weakPoints.addAll(info.result.weakSpots);
                weakAdapter.refresh();

                // Posted so the scroll runs after the layout pass caused by the new chart and list
                // content, returning the view to the top.
                scrollView.post(new Runnable() {

                    @Override
                    public void run() {
                        scrollView.scrollTo(0, 0);
                    }
                });

            }
        } catch (Exception e) {
            // Any exception stops the update where it happened, so earlier fields may already show
            // new values while later ones do not.
            e.printStackTrace();
        }
    }
}
