/*
 * Receives the forecast reply on the handler's thread and writes it into HomePageTabFragment's
 * fields and views. An error, a failed check or an empty score list each reset the chart.
 */
package com.zaltevel.accountant369.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.ScoreFormatter;
import com.zaltevel.accountant369.model.ResultAssessmentInfo;
import com.zaltevel.accountant369.ui.student.AbilityChartHelper;

/**
 * The subject's ability forecast: latest predicted score, correct rate and the score curve; the
 * practice float shows only once there is a forecast. Without one the chart is reset.
 */
class AssessmentHandler extends Handler {

    final HomePageTabFragment fragment;

    AssessmentHandler(HomePageTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Replies that arrive while fragment.activity is null are dropped, because the chart
        // update needs it.
        if (fragment.activity == null) {
            return;
        }
        switch (msg.what) {
            case R.id.doSuccess:
                ResultAssessmentInfo info = (ResultAssessmentInfo) msg.obj;
                if (!info.checkResult() || info.result.forecastScoreList == null
                        || info.result.forecastScoreList.isEmpty()) {
                    fragment.resetChart();
                    break;
                }
                // assessmentInfo is stored only on success, so an earlier forecast stays there
                // after a reset.
                fragment.assessmentInfo = info;
                // The first entry of the list is shown as the latest score.
                fragment.scoreText.setText(ScoreFormatter.format(info.result.forecastScoreList.get(0).score));
                // rightRate is a fraction and the cast truncates, so 0.876 shows as 87%.
                fragment.percentText.setText((int) (info.result.rightRate * 100.0) + "%");
                AbilityChartHelper.showScores(fragment.activity, fragment.abilityChart,
                        info.result.forecastScoreList);
                break;
            case R.id.doError:
                fragment.resetChart();
                break;
        }
    }
}
