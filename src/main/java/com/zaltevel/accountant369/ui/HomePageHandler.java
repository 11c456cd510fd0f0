/*
 * Handles the home-page exercise summary reply on the given looper. doGetting shows a loading
 * dialog, and doError passes the error to ErrorInfo. doSuccess stores the summary in the
 * fragment's subjectLists slot for the current subjectType, then redraws with updateExerciseViews.
 * Class-exercise entries (useFor "h") are kept and counted only for users whose type text is "s";
 * for everyone else they are removed.
 */
package com.zaltevel.accountant369.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.ExerciseHomePageInfo;

class HomePageHandler extends Handler
{
	final HomePageFragment fragment;

	HomePageHandler(HomePageFragment fragment, Looper looper) {
		super(looper);
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what) {
			case R.id.doError:
				// Any exception while processing the error is caught and printed, so it does not
				// propagate out of the handler.
				try {
					((ErrorInfo) msg.obj).processErrorCode(fragment.getActivity());
				}catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			case R.id.doSuccess:
				// The loading dialog is dismissed here only; the doError branch does not dismiss
				// it itself.
				DialogUtils.dismissLoadingDialog();
				ExerciseHomePageInfo homePageInfo = (ExerciseHomePageInfo) msg.obj;
				// A negative subjectType skips storing, but updateExerciseViews below still runs.
				if (homePageInfo.result.list != null && fragment.subjectType >= 0) {
					fragment.subjectLists[fragment.subjectType].clear();
					fragment.subjectLists[fragment.subjectType].addAll(homePageInfo.result.list);
					// Both loops walk from the end, so remove(i) never skips the element that
					// slides into a removed slot; null entries are passed over.
					if (!"s"
							.equals(UserManager.getInstance(fragment.getActivity()).getUserTypeText())) {
						// remove the class exercise ("h") entries
						for (int i = fragment.subjectLists[fragment.subjectType].size() - 1; i >= 0; i--) {
							if (fragment.subjectLists[fragment.subjectType].get(
									i) != null && fragment.subjectLists[fragment.subjectType].get(
									i).useFor.equalsIgnoreCase("h")) {
								fragment.subjectLists[fragment.subjectType].remove(i);
							}
						}
					}
					else
					{
						fragment.showClassExercise = true;
						// Because the walk is backwards, the "h" entry with the lowest index is
						// the last one to set uncompleteClassCount.
						for (int i = fragment.subjectLists[fragment.subjectType].size() - 1; i >= 0; i--) {
							if (fragment.subjectLists[fragment.subjectType].get(
									i) != null && fragment.subjectLists[fragment.subjectType].get(
									i).useFor.equalsIgnoreCase("h")) {
								fragment.uncompleteClassCount = fragment.subjectLists[fragment.subjectType].get(i).unCompleteCount;
							}
						}
					}
				}
				fragment.updateExerciseViews(fragment.subjectType);
				break;
			case R.id.doGetting:
				DialogUtils.showLoadingDialog(fragment.getActivity(), R.string.loading);
				break;
		}
	}
}
