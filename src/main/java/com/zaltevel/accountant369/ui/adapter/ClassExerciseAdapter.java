package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;

import com.zaltevel.accountant369.ui.model.HistoryInfo;

import java.util.List;

/**
 * Class jobs of the class-exercise list (ui.student.ClassExerciseListActivity):
 * the rows of the class-job history list; the user is the session's.
 */
public class ClassExerciseAdapter extends PaperHistoryAdapter {

	public ClassExerciseAdapter(Context context, List<HistoryInfo.PaperInfo> list, String userId) {
		super(context, list, "h");
	}
}
