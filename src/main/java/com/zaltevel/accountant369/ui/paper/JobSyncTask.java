/*
 * Runs on a background thread: it sleeps, then posts the submit to the UI thread, where the
 * questions and the activity's state are read.
 */
package com.zaltevel.accountant369.ui.paper;

import app.api.JobRequest;

/**
 * 作业做卷时的后台同步: 每隔 DEFAULT_SYNC_INTERVAL 把当前答题进度 (未交卷, 2009) 提交一次,
 * 页面退出或交卷后停止。
 */
class JobSyncTask implements Runnable {
	final BasePaperActivity activity;

	JobSyncTask(BasePaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (!activity.finished && !activity.isFinishing()) {
			try {
				Thread.sleep(BasePaperActivity.DEFAULT_SYNC_INTERVAL);
			} catch (InterruptedException e) {
				return;
			}
			// The state is checked again after the sleep, so no submit is posted for a screen that
			// finished in the meantime.
			if (activity.finished || activity.isFinishing()) {
				return;
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (activity.finished || activity.questions == null || activity.questions.isEmpty()) {
						return;
					}
					// recordQuestionTime then runs with lastIndex equal to the page now shown.
					activity.lastIndex = activity.currentIndex;
					activity.recordQuestionTime();
					JobRequest.getInstance().submitJobAnswers(activity, activity.successHandler, activity.userId,
							activity.jobId, QuestionUtils.toPaperQuestions(activity.questions), 0, 2009);
				}
			});
		}
	}
}
