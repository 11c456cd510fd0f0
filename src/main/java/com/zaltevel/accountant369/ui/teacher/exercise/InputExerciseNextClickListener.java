/*
 * Validates the input-exercise form when Next is tapped and, if it passes, carries its values to
 * the chapter selection screen as intent extras. An empty exercise name stops with a toast.
 * Otherwise both time fields are parsed with DateUtil.parseDateTime, and the publish time must be
 * strictly earlier than the end time.
 */
package com.zaltevel.accountant369.ui.teacher.exercise;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.DateUtil;
import com.zaltevel.accountant369.ui.manager.BasicDataCache;

import java.io.Serializable;

/**
 * 下一步按钮事件 
 */
class InputExerciseNextClickListener implements View.OnClickListener{

	final InputExerciseInfoActivity activity;
	
	InputExerciseNextClickListener(InputExerciseInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Log.v("InputExerciseInfo", "click right ...");
		// These log lines show the raw and parsed times and do not affect the flow.
		Log.v("InputExerciseInfo", activity.publishTimeEdit.getText()+"==="+ activity.endTimeEdit.getText());
		Log.v("InputExerciseInfo", DateUtil.parseDateTime(activity.publishTimeEdit.getText().toString())+"==="+ DateUtil.parseDateTime(activity.endTimeEdit.getText().toString()));

		String exerciseName = activity.exerciseNameEdit.getText().toString();
		//校验
		if(TextUtils.isEmpty(exerciseName)){
			DialogUtils.showToast(activity, "练习名称不能为空");
		}else{
			long publishTime = DateUtil.parseDateTime(activity.publishTimeEdit.getText().toString());
			long endTime = DateUtil.parseDateTime(activity.endTimeEdit.getText().toString());
			
			// Equal times fail this test too: a publish time of 10:00 with an end time of 10:00
			// shows the publish_time_less_than_end_time toast.
			if(publishTime<endTime){
				Log.v("InputExerciseInfo", "iffffffffffffffff...");
				//跳到章节
				Intent intent = new Intent(activity, SelectChapterListActivity.class);
				intent.putExtra("classId", activity.classId);
				// The classIds extra is added only when selectSwitch is checked, so otherwise the
				// next screen receives no classIds extra.
				if(activity.selectSwitch.isChecked()){
					//收集选择的班级 
					intent.putExtra("classIds", (Serializable)activity.classAdapter.getSelectedIds());
				}
				// The subject id is looked up through BasicDataCache from the subject name shown
				// on screen.
				intent.putExtra("subjectId",BasicDataCache.getSubjectId(activity,activity.subjectNameText.getText().toString()));
				intent.putExtra("CHAssignType", activity.assignType);
				intent.putExtra("exerciseName", exerciseName);
				intent.putExtra("publishTime", publishTime);
				intent.putExtra("endTime", endTime);
				//查看解析选框 true:有查看解析 false:没有查看解析
				if(activity.lookExplainCheck.isChecked()){
					// publishAnswerTime is sent as 0 when the explanation box is checked;
					// otherwise it equals endTime.
					intent.putExtra("publishAnswerTime", (long)0);
				}else{
					intent.putExtra("publishAnswerTime", endTime);
				}
				
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}else{//结束时间不晚于发布时间
				Log.v("InputExerciseInfo", "else sssssssssssss ...");
				Toast.makeText(activity,R.string.publish_time_less_than_end_time, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
