/*
 * Question page for the preload pager. newInstance stores the full question list, an index, the
 * paper type and two flags in the fragment arguments. onCreateView only builds the base view;
 * content arrives later when the activity calls loadPage.
 */
package com.zaltevel.accountant369.ui.paper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.model.Question;

import java.util.ArrayList;

public class PreloadPaperFragment extends PaperFragment {

	private static final String TAG = "PreloadPaperFragment";

	/**
	 * Parameter order differs from LazyloadPaperFragment.newInstance: here paperType comes before
	 * the two flags.
	 */
	public static PreloadPaperFragment newInstance(ArrayList<Question> questionList, int position, int paperType, boolean isShowAnalysis, boolean isShowExplain) {
		PreloadPaperFragment questionFragment = new PreloadPaperFragment();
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
		LogUtil.debug(TAG, "PreloadPaperFragment  onCreateView................");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

}
