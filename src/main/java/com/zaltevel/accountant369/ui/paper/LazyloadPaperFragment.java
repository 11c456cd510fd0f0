/*
 * Question page for the lazy-loading pager. newInstance packs the whole question list, the page
 * index, the paper type and two display flags into the fragment arguments. onCreateView lets
 * PaperFragment build the view first and then binds the question content to it.
 */
package com.zaltevel.accountant369.ui.paper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.model.Question;

import java.util.ArrayList;

public class LazyloadPaperFragment extends PaperFragment {

	private static final String TAG = "LazyloadPaperFragment";

	/**
	 * Every page's arguments hold the full serialized question list together with its own index,
	 * not just its own question.
	 */
	public static Fragment newInstance(ArrayList<Question> questionList, int position, boolean isShowAnalysis, boolean isShowExplain, int paperType) {
		LazyloadPaperFragment questionFragment = new LazyloadPaperFragment();
		Bundle args = new Bundle();
		args.putInt("index", position);
		args.putSerializable("questionList", questionList);
		args.putInt("paperType", paperType);
		args.putBoolean("isShowAnalysis", isShowAnalysis);
		args.putBoolean("isShowExplain", isShowExplain);
		questionFragment.setArguments(args);
		return questionFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.debug(TAG, "LazyloadPaperFragment  onCreateView................");
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// bindPaper runs only after super.onCreateView has produced the view it fills.
		bindPaper(questions, showAnalysis, showExplain);
		return view;
	}

}
