/*
 * Performs the UI steps that the network handler requests through loadingHandler, choosing a
 * branch by msg.what: showing and dismissing the loading dialog, building the question views once
 * data has arrived, refreshing a note, reporting errors and switching to analysis mode after a
 * submit. Most branches read the questions, flags and helpers that ExamNetHandler2 has just stored
 * on PaperActivity.
 */
package com.zaltevel.accountant369.ui.paper;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.DateUtil;
import com.zaltevel.accountant369.ui.model.ErrorInfo;

/**
 * 各种操作触发后回调方法，主要是UI操作
 * 
 */

class PaperMessageHandler extends Handler {
	final PaperActivity activity;

	PaperMessageHandler(PaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.doGetting:
			// The loading dialog uses backKeyListener, so pressing Back during loading closes the
			// activity.
			DialogUtils.showLoadingDialogWithKeyListener(activity, R.string.loading, activity.backKeyListener);
			break;
		case R.id.doSuccess:
			try {
				// The view helper is set up before the header is refreshed, and both use the
				// questions the network handler has just stored.
				activity.viewHelper.setup(activity.paperName, activity.questions, activity.showAnalysis, activity.skinMode, PaperActivity.paperType);// 进行一些UI的初始化
                activity.refreshHeader();// 初始化答题卡RecycleView
				if (activity.isWork) {
					// In work mode the first question gets its start time, which needs a non-empty
					// list. A failure here is caught below, and the dialog is still dismissed.
					activity.questions.get(0).startTime = DateUtil.getCurrentTime();
				} else {
					Log.v(PaperActivity.TAG, "mPaperType:"+PaperActivity.paperType+" mIsWork:"+activity.isWork);
					// For paper types 3, 2 and 7 in analysis mode, the local result is submitted
					// instead of showing the report dialog. Every other case shows dialog 0 and
					// fills the job report.
					if(PaperActivity.paperType==3 || PaperActivity.paperType==2 || PaperActivity.paperType==7){
						if(activity.showAnalysis){
		        			activity.submitLocalResult(); 
		        		} else {
		        			activity.viewHelper.showDialog(0);
							activity.viewHelper.refreshButtonColors();
							// 初始化报告
							activity.
									viewHelper.showJobReport(activity.viewHelper.dialogView, activity.skinMode, activity.reportId, activity.examResult);
		        		}
					} else {
						// 解析（非做试卷时候）
						activity.viewHelper.showDialog(0);
						activity.viewHelper.refreshButtonColors();
						// 初始化报告
						activity.
						viewHelper.showJobReport(activity.viewHelper.dialogView, activity.skinMode, activity.reportId, activity.examResult);
					}
				}
                activity.viewHelper.setViewPager(activity.contentViewPager);
				activity.viewHelper.setTimer(activity.chronometer);
				// Only a positive pendingPage moves the pager, since page 0 needs no move. It is
				// reset so a later doSuccess does not jump again.
				if (activity.pendingPage > 0) {
					try {
						activity.contentViewPager.setCurrentItem(activity.pendingPage, false);
						activity.pendingPage = 0;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This sits outside the try, so the loading dialog closes even if the setup above
			// throws.
			DialogUtils.dismissDialog();// 停止弹框
			break;
		case R.id.doUpdateData:// 答案解析状态刷新
			// msg.obj is the saved note text for the current question, and the question is redrawn
			// to show it.
			String note = (String) msg.obj;
			activity.questions.get(activity.currentIndex).noteContent = note;
			activity.showQuestion(activity.currentIndex);// 刷新答案解析
			break;
		case R.id.BadOnline:
			DialogUtils.dismissDialog();
			DialogUtils.showToast(activity, activity.getResources().getString(R.string.Bad_network_loading_fail));
			break;
		case R.id.noResult:
			DialogUtils.dismissDialog();
			DialogUtils.showToast(activity, activity.getResources().getString(R.string.noResult));
			break;
		case R.id.doError:
			try {
				DialogUtils.dismissDialog();
				((ErrorInfo) msg.obj).processErrorCode(activity);
			} catch (Exception e) {
				e.printStackTrace();
				DialogUtils.showToast(activity, activity.getResources().getString(R.string.commontips) + "(数据错误)");
			}
			break;
		case R.id.doUpdateSuccess:
			try {
				// Switches the screen from answering to analysis mode after a submit has been
				// graded.
				activity.isWork = false;

				activity.showAnalysis = true;
				if (activity.examResult != null) {
					if (activity.examResult.result != null) {
						if (activity.examResult.result.job != null) {
							Log.v("AnswerCard", "receive  not null()...");
							// Here showCorrectAnswer is true only when serverTime is strictly after
							// publishAnswerTime.
							activity.showCorrectAnswer = activity.examResult.result.job.serverTime > activity.examResult.result.job.publishAnswerTime ? true : false;
						}
					}
					
				}
				// The answer-card header is refreshed with the new flags before any open helper
				// dialog is closed and the views are rebuilt.
				activity.refreshHeader();// 初始化答题卡RecycleView

				if (activity.viewHelper.dialog != null) {
					if (activity.viewHelper.dialog.isShowing()) {
						activity.viewHelper.dialog.dismiss();
					}
				}

				activity.viewHelper.setup(activity.paperName, activity.questions, activity.showAnalysis, activity.skinMode, PaperActivity.paperType);// 进行一些UI的初始化
				// showAnalysis was set to true just above, so types 2, 3 and 7 skip dialog 0 here,
				// while every other type shows it.
				if(PaperActivity.paperType==3 || PaperActivity.paperType==2 || PaperActivity.paperType==7){
    				if(activity.showAnalysis){
    				} else {
    					// 解析（非做试卷时候）
    					activity.viewHelper.showDialog(0);
    				}
    			} else {
    				// 解析（非做试卷时候）
    				activity.viewHelper.showDialog(0);
    			}
				activity.viewHelper.refreshButtonColors();
				// 初始化报告
				activity.viewHelper.showJobReport(activity.viewHelper.dialogView, activity.skinMode, activity.reportId, activity.examResult);
				DialogUtils.dismissDialog();
				// The timer is hidden and stopped because answering has ended, and the title bar
				// is then updated for analysis mode.
				activity.chronometer.setVisibility(View.GONE);
				activity.chronometer.stop();
				activity.updateTitleBar();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
