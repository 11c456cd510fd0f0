/*
 * Handles the replies of the class exercise statistics request on the activity's thread. A loading
 * message shows the progress dialog, and an error message hides it and lets the result report its
 * error code. A success message hides it, copies the class id, class name, average, pass rate and
 * score bands into the activity, then redraws the histogram and the summary line.
 */
package com.zaltevel.accountant369.ui.teacher.exercise;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.model.ResultJobStatInfo;

/**
 * 班级练习详情 
 * 统计信息
 * Handler
 */
class ClassExerciseInfoHandler extends Handler{

	final ClassExerciseInfoActivity activity;
		
	ClassExerciseInfoHandler(ClassExerciseInfoActivity activity){
		
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.doError:
			DialogUtils.dismissProgressDialog();
			ResultJobStatInfo errorInfo = (ResultJobStatInfo) msg.obj;
			errorInfo.processErrorCode(activity);
			break;
		case R.id.doGetting:
			DialogUtils.showProgressDialogWithResId(activity, R.string.loading);
			break;
		case R.id.doSuccess:
			DialogUtils.dismissProgressDialog();
			ResultJobStatInfo ritem =  (ResultJobStatInfo) msg.obj;
			// ritem.result is read without a null check, so a success message must carry a
			// populated result.
			activity.classId = ritem.result.classId;
			activity.className = ritem.result.className;
			
			ResultJobStatInfo.JobStatInfo statistics = ritem.result.statistics;
			if(statistics != null){
				activity.scoreAverage = statistics.scoreAve;
				activity.passRate = statistics.passRate;
				// Folds the ten ten-point ranges into five twenty-point bars: 0–19, 20–39, 40–59,
				// 60–79 and 80–100. For example, 2 scores in 0–9 and 3 in 10–19 give
				// answerCounts[0] = 5.
				activity.answerCounts[0] = statistics.range0To9Sum+statistics.range10To19Sum;
				activity.answerCounts[1] = statistics.range20To29Sum+statistics.range30To39Sum;
				activity.answerCounts[2] = statistics.range40To49Sum+statistics.range50To59Sum;
				activity.answerCounts[3] = statistics.range60To69Sum+statistics.range70To79Sum;
				activity.answerCounts[4] = statistics.range80To89Sum+statistics.range90To100Sum;
			}
			// Runs even when statistics is null, in which case the histogram and text reuse
			// whatever counts, average and pass rate the activity already held.
			activity.histogramView.setData(activity.answerCounts, activity.jobInfo.studentSum);
			activity.achievementsText.setText("成绩分布 （ 平均分 "+activity.scoreAverage+" 分 及格率 "+activity.passRate+"% )");

			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
