/*
 * Applies UI state messages, keyed by what, to the exercises activity. doSuccess builds the pager
 * and answer sheet for freshly loaded questions, and doUpdateSuccess rebuilds them in analysis
 * mode after a submit. doUpdateData stores an edited note, and the error codes dismiss the loading
 * dialog and show a message. NetResultHandler posts doSuccess, doUpdateSuccess and doError after
 * it stores the questions.
 */
package com.zaltevel.accountant369.ui.student;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.DateUtil;
import com.zaltevel.accountant369.ui.model.ErrorInfo;

class UiStateHandler extends Handler {

    final BookExercisesActivity activity;

	UiStateHandler(BookExercisesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case R.id.doSuccess:

			try {
				activity.answersCard.initAnwersSheetDialog(activity.paperTitle, activity.questions, activity.showAnalysis, activity.skinMode, BookExercisesActivity.paperType);
				activity.initPager();
				// Outside work mode, paperTypes 3, 2 and 7 with analysis build a local result, and
				// every other case opens the answer sheet in mode 0 and refreshes it. In work mode
				// the first question's startTime is stamped instead, so the question list must not
				// be empty.
				if (!activity.isWork) {
					Log.v(BookExercisesActivity.TAG, "jobPaperType:" + BookExercisesActivity.paperType + " isWork:" + activity.isWork);
					if ((BookExercisesActivity.paperType == 3 || BookExercisesActivity.paperType == 2 || BookExercisesActivity.paperType == 7)
							&& activity.showAnalysis) {
						activity.buildLocalResult();
					} else {
						activity.answersCard.showAnwersSheetDialog(0);
						activity.answersCard.updateBtnQuestion();
						activity.answersCard.updateAnswerView(activity.answersCard.vAnswerSheet, activity.skinMode, activity.extraInfo, activity.examResult);
					}
					
				} else {
					activity.questions.get(0).startTime = DateUtil.getCurrentTime();
				}
				activity.answersCard.setPager(activity.viewPager);
				activity.answersCard.setTimer(activity.timer);
				activity.setTopButtonListeners();
				activity.titleText.setText(activity.paperTitle);

				// retryCount is the page to restore after a delete; 0 needs no jump, and the value
				// is cleared after one use.
				if (activity.retryCount > 0) {
					try {
						activity.viewPager.setCurrentItem(activity.retryCount, false);
						activity.retryCount = 0;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The loading dialog is dismissed even when the setup above throws.
			DialogUtils.dismissLoadingDialog();
			break;
		case R.id.doGetting:
			DialogUtils.showLoadingDialogWithKeyListener(activity, R.string.loading, activity.keyListener);
			break;
		case R.id.doError:
			try {
				DialogUtils.dismissLoadingDialog();
				// obj must be an ErrorInfo; any other type, or null, falls to the catch and shows
				// a generic data-error toast.
				ErrorInfo errorinfo = (ErrorInfo) paramMessage.obj;
				errorinfo.processErrorCode(activity);
			} catch (Exception e) {
				e.printStackTrace();
				DialogUtils.showToast(activity, activity.getResources().getString(R.string.commontips) + "(数据错误)");
			}
			break;
		case R.id.noResult:
			DialogUtils.dismissLoadingDialog();
			DialogUtils.showToast(activity, activity.getResources().getString(R.string.noResult));
			break;
		case R.id.BadOnline:
			DialogUtils.dismissLoadingDialog();
			DialogUtils.showToast(activity, activity.getResources().getString(R.string.Bad_network_loading_fail));
			break;
		case R.id.doUpdateSuccess:
			try {
				// after submit, load new data.
				activity.isWork = false;
				// Set before initPager so the pages are built in analysis mode.
				activity.showAnalysis = true;
				if (activity.examResult != null && activity.examResult.result != null && activity.examResult.result.job != null) {
					Log.v("AnswerCard", "receive  not null()...");
					// showAnswer is true only when serverTime is past publishAnswerTime; e.g.
					// equal times give false.
					activity.showAnswer = activity.examResult.result.job.serverTime > activity.examResult.result.job.publishAnswerTime ? true : false;
				}
				activity.initPager();
				// Any open sheet dialog is dismissed before it is rebuilt with the analysis flag.
				if (activity.answersCard.dialog != null && activity.answersCard.dialog.isShowing()) {
					activity.answersCard.dialog.dismiss();
				}

				activity.answersCard.initAnwersSheetDialog(activity.paperTitle, activity.questions, activity.showAnalysis, activity.skinMode, BookExercisesActivity.paperType);
				// The rule is the same as for doSuccess: the sheet opens except for types 3, 2 and
				// 7 in analysis mode. Because showAnalysis is always true here, only the type
				// decides.
				if (BookExercisesActivity.paperType != 3 && BookExercisesActivity.paperType != 2 && BookExercisesActivity.paperType != 7
						|| !activity.showAnalysis) {
					activity.answersCard.showAnwersSheetDialog(0);
				}

				activity.answersCard.updateBtnQuestion();
				activity.answersCard.updateAnswerView(activity.answersCard.vAnswerSheet, activity.skinMode, activity.extraInfo, activity.examResult);

				DialogUtils.dismissLoadingDialog();

				// Hiding and stopping the timer ends timing for the submitted paper.
				activity.timer.setVisibility(View.GONE);
				activity.timer.stop();

				activity.setReviewTitle();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.doUpdateData:
			// obj carries the new note text for the current question, and initPage redraws that
			// page with it.
			String noteInfo = (String) paramMessage.obj;
			activity.questions.get(activity.currentIndex).noteContent = noteInfo;
			activity.initPage(activity.currentIndex);
			break;
		default:
			break;
		}
	}
}
