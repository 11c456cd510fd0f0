/*
 * Receives every request reply of the paper screen and turns it into state on the activity.
 * doGetting is forwarded to the loading handler and any what other than doSuccess is copied to the
 * error handler; a success first closes the loading dialog, then dispatches on arg1. Question and
 * result loads set activity.questions and call setupQuestions; a submission either shows a local
 * result or requests the graded one with code 2005 back to this handler, and the graded reply
 * switches the screen to analysis and shows the score dialog.
 */
package com.zaltevel.accountant369.ui.paper;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.model.ExamResultInfo;
import com.zaltevel.accountant369.model.Question;

import java.util.List;

import app.api.ExamApi2;
import app.api.JobRequest;

/**
 * 做卷页面所有请求的回复 (arg1 为请求码): 取题 (10001-10012) 后整理并显示题目, 取结果 (10007)
 * 后显示解析; 交卷 (2003、2010) 后取回判分结果 (2005), 显示成绩并转为查看解析; 进度保存 (2009) 与收藏、移除 (2004)
 * 只需关闭进度框。失败交给 errorHandler。回复不论来自哪个模型类, 都按 JSON 读成 model.Question
 * 与 model.ExamResultInfo。
 */
class SuccessHandler extends Handler {
	final BasePaperActivity activity;
	private final Gson gson = new Gson();

	SuccessHandler(BasePaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == R.id.doGetting) {
			activity.loadingHandler.sendEmptyMessage(R.id.doGetting);
			return;
		}
		if (msg.what != R.id.doSuccess) {
			// A message being handled cannot be sent again, so a copy goes to errorHandler.
			Message error = Message.obtain(msg);
			activity.errorHandler.sendMessage(error);
			return;
		}
		activity.loadingHandler.sendEmptyMessage(R.id.doSuccess);
		// Replies arriving while the activity finishes are dropped, except submissions, whose
		// result is still passed back through setResultIntent.
		if (activity.isFinishing() && msg.arg1 != 2003 && msg.arg1 != 2010) {
			return;
		}
		switch (msg.arg1) {
			case 10001: // 考试卷、弱点训练续做
			case 10002: // 章节习题
			case 10003: // 自由组卷
			case 10004: // 收藏
			case 10005: // 做错
			case 10006: // 作业
			case 10008: // 笔记
			case 10011: // 弱点训练
			case 10012: // 仿真题卷
				JsonObject result = resultOf(msg.obj);
				// cardId is taken only when present and non-null; after submission it is used to
				// fetch the graded result.
				if (result != null && result.has("cardId") && !result.get("cardId").isJsonNull()) {
					activity.cardId = result.get("cardId").getAsString();
				}
				activity.questions = questionsOf(result);
				activity.setupQuestions();
				break;
			case 10007: // 做卷结果 (查看解析)
				ExamResultInfo examResult = examResultOf(msg.obj);
				activity.fillExamResult(examResult);
				activity.updateServerTime(examResult);
				activity.examResult = examResult;
				// A missing result leaves questions null before setupQuestions.
				activity.questions = examResult != null && examResult.result != null ? examResult.result.questions : null;
				activity.setupQuestions();
				break;
			case 2003: // 交卷 (考试、作业、智能组卷)
			case 2010: // 练习交卷, 或做错、收藏在本地判分 (obj 为本地结果)
				// A local result carrying questions is used directly; anything else triggers a
				// fetch of the graded result.
				if (msg.obj instanceof ExamResultInfo && ((ExamResultInfo) msg.obj).result != null
						&& ((ExamResultInfo) msg.obj).result.questions != null) {
					activity.examResult = (ExamResultInfo) msg.obj;
					showResult();
				} else {
					requestResult();
				}
				break;
			case 2005: // 交卷后取回的结果: 带正确答案与解析的题目、得分
				ExamResultInfo graded = examResultOf(msg.obj);
				activity.fillExamResult(graded);
				// An empty or missing graded list falls back to buildExamResult, the same path as
				// a submission without a card or job id.
				if (graded != null && graded.result != null && graded.result.questions != null
						&& !graded.result.questions.isEmpty()) {
					activity.examResult = graded;
					activity.questions = graded.result.questions;
					// Here the questions are replaced and setupQuestions rebuilds the pages; the
					// private showResult path keeps the current questions and rebuilds only the
					// pager adapter.
					activity.isShowAnalysis = true;
					activity.setupQuestions();
					activity.setResultIntent(activity.examResult);
					activity.paperManager.setResultData(activity.useFor, activity.examResult, activity.autoNext, activity.weakPoints);
					activity.paperManager.showResult();
				} else {
					activity.buildExamResult();
					showResult();
				}
				break;
			case 2004: // 收藏、取消收藏、移除
			case 2009: // 保存进度
			default:
				break;
		}
	}

	/** 交卷成功后按试卷卡 (作业按作业) 取回判分结果 (2005); 没有卡号时在本地判分 */
	private void requestResult() {
		// Paper type 6 with a job id asks JobRequest, otherwise a card id asks ExamApi2; both
		// reply to this handler with arg1 2005.
		if (BasePaperActivity.paperType == 6 && activity.jobId != null && activity.jobId.length() > 0) {
			JobRequest.getInstance().getJobResult(activity, this, activity.userId, activity.jobId, 1, 2005);
		} else if (activity.cardId != null && activity.cardId.length() > 0) {
			ExamApi2.getInstance().getExamResult(activity, this, activity.userId, activity.cardId, 1, 2005);
		} else {
			activity.buildExamResult();
			showResult();
		}
	}

	/** 交卷后: 回传结果, 转为查看解析并显示成绩 */
	private void showResult() {
		activity.setResultIntent(activity.examResult);
		// With no pages to show or a finishing activity, only a toast confirms; the result has
		// already been passed back.
		if (activity.isFinishing() || activity.questions == null || activity.questions.isEmpty()) {
			DialogUtils.showToast(activity, "交卷成功");
			return;
		}
		activity.isShowAnalysis = true;
		activity.paperManager.setResultData(activity.useFor, activity.examResult, activity.autoNext, activity.weakPoints);
		activity.setupPagerAdapter();
		// Keeps the reader on the same question after the adapter is rebuilt; false skips the
		// scroll animation.
		activity.contentPager.setCurrentItem(activity.currentIndex, false);
		activity.paperManager.showResult();
	}

	private JsonObject resultOf(Object reply) {
		if (reply == null) {
			return null;
		}
		// The reply becomes a JSON tree so any model class with a result object can be read the
		// same way.
		JsonElement tree = gson.toJsonTree(reply);
		if (!tree.isJsonObject() || !tree.getAsJsonObject().has("result")
				|| !tree.getAsJsonObject().get("result").isJsonObject()) {
			return null;
		}
		return tree.getAsJsonObject().getAsJsonObject("result");
	}

	/** result.questions, 分页的回复为 result.list */
	private List<Question> questionsOf(JsonObject result) {
		if (result == null) {
			return null;
		}
		// questions wins when it is an array; otherwise list is tried, and when neither is an
		// array the result is null.
		JsonElement list = result.has("questions") && result.get("questions").isJsonArray()
				? result.get("questions") : result.get("list");
		if (list == null || !list.isJsonArray()) {
			return null;
		}
		List<Question> questions = gson.fromJson(list, new TypeToken<java.util.ArrayList<Question>>() {
		}.getType());
		QuestionUtils.fillRightAnswers(questions);
		return questions;
	}

	private ExamResultInfo examResultOf(Object reply) {
		if (reply == null) {
			return null;
		}
		ExamResultInfo examResult = reply instanceof ExamResultInfo ? (ExamResultInfo) reply
				: gson.fromJson(gson.toJsonTree(reply), ExamResultInfo.class);
		if (examResult.result != null) {
			QuestionUtils.fillRightAnswers(examResult.result.questions);
		}
		return examResult;
	}
}
