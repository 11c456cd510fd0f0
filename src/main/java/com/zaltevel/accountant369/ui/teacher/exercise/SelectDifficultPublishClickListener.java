/*
 * Publishes the exercise from the difficulty screen. It needs at least one question in the
 * question adapter, checks the optional time limit, and builds one ClassPublishExerciseInfo per
 * target class. Everything is then sent to JobRequest.createJob, whose replies go to
 * activity.loadHandler. questionCounts, written here, is read again by
 * SelectDifficultPreviewHandler when it builds the preview.
 */
package com.zaltevel.accountant369.ui.teacher.exercise;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.api.JobRequest;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.ui.adapter.QuestionNumAdapter;
import com.zaltevel.accountant369.ui.model.ClassPublishExerciseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择难度发布事件 
 */
class SelectDifficultPublishClickListener implements View.OnClickListener{

	final SelectDifficultActivity activity;
			
	SelectDifficultPublishClickListener(SelectDifficultActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// A total of zero or less stops with the question_num_empty toast, and nothing is sent.
		int num = ((QuestionNumAdapter)activity.questionAdapter).getTotalCount();
		if(num <= 0){
			Toast.makeText(activity, R.string.question_num_empty, Toast.LENGTH_SHORT).show();
		}else{
			boolean isLimitTime = activity.limitTimeSwitch.isChecked();
			boolean isNumeric = StringUtils.isNumeric(activity.limitTimeEdit.getText().toString());
			Log.v("SelectDifficultActivity", "isLimitTime:"+isLimitTime+" etLimitTime:"+activity.limitTimeEdit.getText().toString()+" isNumeric:"+isNumeric);
			// When the switch is off, pendingCount is reset to 0 so no time limit is sent.
			if(!isLimitTime){
				activity.pendingCount = 0;
			}
			if(isLimitTime){
				// With the limit on, three checks share the same toast. The text must pass
				// StringUtils.isNumeric and must parse as an Integer, where values too large fail.
				if(!isNumeric){
					Toast.makeText(activity, R.string.limit_time_is_not_numeric, Toast.LENGTH_SHORT).show();
					return;
				}
				try{
					activity.pendingCount = Integer.valueOf(activity.limitTimeEdit.getText().toString());
				}catch(NumberFormatException e){
					Toast.makeText(activity, R.string.limit_time_is_not_numeric, Toast.LENGTH_SHORT).show();
					return;
				}
				// The third check rejects zero or negative minutes. An accepted value such as 30
				// minutes becomes 30 × 60 × 1000 = 1,800,000 ms below.
				if(activity.pendingCount <= 0){
					Toast.makeText(activity, R.string.limit_time_is_not_numeric, Toast.LENGTH_SHORT).show();
					return;
				}
				// 分钟转换为毫秒
				activity.pendingCount =  activity.pendingCount * 60 *1000;
			}
			activity.questionCounts = ((QuestionNumAdapter)activity.questionAdapter).getQuestionCounts();
			// The activity's own class always comes first, followed by each id from classIds in
			// order. Ids are not checked against the own class or against each other.
			ClassPublishExerciseInfo cci = new ClassPublishExerciseInfo(activity.classId);
			List<ClassPublishExerciseInfo> questionList = new ArrayList<ClassPublishExerciseInfo>();
			questionList.add(cci);
			if(activity.classIds != null){
				for(String id : activity.classIds){
					
						ClassPublishExerciseInfo cc = new ClassPublishExerciseInfo(id);
						questionList.add(cc);
					
					
				}
			}
			Log.v("SelectDifficultActivity", "len"+questionList.size());
			LogUtil.debug("SelectDifficultActivity", "Difficult:"+activity.difficulty);
			
			JobRequest jobRequest1 = JobRequest.getInstance();
			// num is passed as the total question count, alongside the per-type counts, the
			// section ids and the times carried from earlier steps.
			jobRequest1.createJob(activity, activity.loadHandler, activity.accountId, activity.subjectId, activity.exerciseName, "h", "u", 
					activity.publishAnswerTime, activity.publishTime, activity.endTime, activity.difficulty, activity.pendingCount, activity.sectionIds,
					num, activity.questionCounts , questionList, 10009);
		}
	}
}
