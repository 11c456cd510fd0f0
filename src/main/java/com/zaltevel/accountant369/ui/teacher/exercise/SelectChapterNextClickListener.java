/*
 * Next button of the chapter selection step. It copies every exercise setting the activity
 * received from the previous step, adds the checked section ids, and opens the difficulty screen.
 */
package com.zaltevel.accountant369.ui.teacher.exercise;

import android.content.Intent;
import android.view.View;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.adapter.ChapterExpandableAdapter;

import java.io.Serializable;

/**
 * 下一步按钮 
 */
class SelectChapterNextClickListener implements View.OnClickListener{

	final SelectChapterListActivity activity;
	
	SelectChapterNextClickListener(SelectChapterListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SelectDifficultActivity.class);//进入选择难度
		intent.putExtra("classId", activity.classId);
		intent.putExtra("classIds", (Serializable)activity.classIds);
		intent.putExtra("subjectId", activity.subjectId);
		intent.putExtra("CHAssignType", activity.assignType);
		intent.putExtra("exerciseName", activity.exerciseName);
		intent.putExtra("publishTime", activity.publishTime);
		intent.putExtra("endTime", activity.endTime);
		intent.putExtra("publishAnswerTime", activity.publishAnswerTime);
		
		// chapterAdapter is cast to ChapterExpandableAdapter, so it must be of that type or the
		// click throws ClassCastException. The checked section ids travel as an integer ArrayList.
		intent.putIntegerArrayListExtra("sectionIds", ((ChapterExpandableAdapter)activity.chapterAdapter).getCheckedSectionIds());
		
		
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
}
