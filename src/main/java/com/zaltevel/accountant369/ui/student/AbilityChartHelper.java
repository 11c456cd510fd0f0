/*
 * Prepares and fills an MPAndroidChart line chart with predicted scores. initChart only sets the
 * empty-chart message. showScores builds x labels and entries in matching order and sets them
 * together as the chart's data.
 */
package com.zaltevel.accountant369.ui.student;

import android.app.Activity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.model.ResultAssessmentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The predicted-score curve of the ability forecast: one point per day (labelled MM-dd).
 */
public class AbilityChartHelper {

    public static void initChart(Activity activity, LineChart chart) {
        chart.setNoDataText("暂无预测数据");
    }

    /**
     * The list comes newest first, the chart runs oldest to newest.
     */
    public static void showScores(Activity activity, LineChart chart, List<ResultAssessmentInfo.DateScore> scores) {
        // A null list leaves the chart's current data as it is; an empty list sets data with no
        // points.
        if (scores == null) {
            return;
        }
        List<String> xVals = new ArrayList<String>();
        List<Entry> entries = new ArrayList<Entry>();
        // Walking from the end reverses the list, and xVals.size() before each add is the x index,
        // so both lists stay aligned. For example, three scores get x 0, 1 and 2, with the last
        // list item at 0.
        for (int i = scores.size() - 1; i >= 0; i--) {
            ResultAssessmentInfo.DateScore score = scores.get(i);
            String date = score.date;
            // yyyyMMdd -> MM-dd
            if (date != null && date.length() == 8) {
                // An eight-character yyyyMMdd value keeps characters 4–5 and 6–7 joined by a dash,
                // so "abcdefgh" becomes "ef-gh". Values of any other length are kept unchanged.
                date = date.substring(4, 6) + "-" + date.substring(6);
            }
            entries.add(new Entry(score.score, xVals.size()));
            // A null date becomes an empty label so the label count still matches the point count.
            xVals.add(date == null ? "" : date);
        }
        LineDataSet dataSet = new LineDataSet(entries, activity.getString(R.string.subject_ability_forecast));
        dataSet.setColor(activity.getResources().getColor(R.color.text_color_green));
        chart.setData(new LineData(xVals, dataSet));
    }
}
