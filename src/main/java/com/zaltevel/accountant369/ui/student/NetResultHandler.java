/*
 * Receives network replies and turns them into the activity's question list, then posts a state
 * message to loadingHandler. Each reply is keyed by arg1 as a request code and by what as a
 * success or error state. Paper loads check the reply, store cardId and questions, and rebuild
 * local info, adding answer info when showAnalysis is set. They then regroup the answer card and
 * post doSuccess; a missing result or any exception posts doError carrying the original reply
 * object. Code 2003 chains into a 2005 result request, whose reply posts doUpdateSuccess, and 2011
 * removes a deleted question.
 */
package com.zaltevel.accountant369.ui.student;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.model.ExamResultInfo;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo;
import com.zaltevel.accountant369.ui.student.exercise.ExerLocalManager;
import com.zaltevel.accountant369.ui.student.exercise.ExerNetManager;

class NetResultHandler extends Handler {

    final BookExercisesActivity activity;

	NetResultHandler(BookExercisesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		// Not every reply posts a state message: 2009, unknown codes, a successful 2003 and an
		// emptied or failing 2011 post none.
		Message localMessage = null;
		LogUtil.debug(BookExercisesActivity.TAG, "netHandler=" + paramMessage.arg1 + "=(" + paramMessage.what + ")");
		try {
			int i;
			switch (paramMessage.arg1) {
			// This reply carries its questions in result.list and keeps the server's cardId.
			case 10008: {
				ExamloadPaperInfo paperInfo = (ExamloadPaperInfo) paramMessage.obj;
				// A missing result or list posts doError with the reply as obj, and UiStateHandler
				// reads that obj as an ErrorInfo.
				if (paperInfo.result == null || paperInfo.result.list == null) {
					Message errorMsg = new Message();
					errorMsg.what = R.id.doError;
					errorMsg.obj = paramMessage.obj;
					activity.loadingHandler.sendMessage(errorMsg);
					break;
				}
				// Any exception while storing or rebuilding also posts doError with the reply
				// object, so the loading dialog is still dismissed.
				try {
					activity.cardId = paperInfo.result.cardId;
					activity.questions = paperInfo.result.list;
					ExerLocalManager.rebuildInfos(activity.questions);
					activity.answersCard.groupPapers(activity.questions);
					Message errorMsg = new Message();
					errorMsg.what = R.id.doSuccess;
					activity.loadingHandler.sendMessage(errorMsg);
				} catch (Exception e) {
					e.printStackTrace();
					Message errorMsg = new Message();
					errorMsg.what = R.id.doError;
					errorMsg.obj = paramMessage.obj;
					activity.loadingHandler.sendMessage(errorMsg);
				}
			}
				break;
			case 10004:
			// Both codes read result.list, and cardId is set to null rather than taken from the
			// reply.
			case ExerNetManager.RESP_ProxyErrorQuestionPageGet: {
				ExamloadPaperInfo paperInfo = (ExamloadPaperInfo) paramMessage.obj;
				if (paperInfo.result == null || paperInfo.result.list == null) {
					Message errorMsg = new Message();
					errorMsg.what = R.id.doError;
					errorMsg.obj = paramMessage.obj;
					activity.loadingHandler.sendMessage(errorMsg);
					break;
				}
				try {
					activity.cardId = null;
					activity.questions = paperInfo.result.list;
					// 收藏的题目
					if (paramMessage.arg1 == 10004) {
						for (i = 0; i < activity.questions.size(); ++i) {
							activity.questions.get(i).collectFlag = 1;
						}
					}
					ExerLocalManager.rebuildInfos(activity.questions);
					if (activity.showAnalysis) {
						ExerLocalManager.rebuildAnwserInfos(activity.questions);
					}
					activity.answersCard.groupPapers(activity.questions);
					Message errorMsg = new Message();
					errorMsg.what = R.id.doSuccess;
					activity.loadingHandler.sendMessage(errorMsg);
				} catch (Exception e) {
					e.printStackTrace();
					Message errorMsg = new Message();
					errorMsg.what = R.id.doError;
					errorMsg.obj = paramMessage.obj;
					activity.loadingHandler.sendMessage(errorMsg);
				}
			}
				break;
			case ExerNetManager.RESP_ProxyExamLoadByPaperId:
			case ExerNetManager.RESP_ProxyChapterExercisesLoad:
			case ExerNetManager.RESP_ProxyFreeExercisesLoad:
			// These four replies carry their questions in result.questions instead of result.list.
			case ExerNetManager.RESP_ProxyJobExamLoad: {
				ExamloadPaperInfo paperInfo = (ExamloadPaperInfo) paramMessage.obj;
				if (paperInfo.result == null || paperInfo.result.questions == null) {
					Message errorMsg = new Message();
					errorMsg.what = R.id.doError;
					errorMsg.obj = paramMessage.obj;
					activity.loadingHandler.sendMessage(errorMsg);
					break;
				}
				try {
					activity.cardId = paperInfo.result.cardId;
					activity.questions = paperInfo.result.questions;
					// Only chapter exercises record pageNum as chapterId and total as
					// pendingCount.
					if (paramMessage.arg1 == ExerNetManager.RESP_ProxyChapterExercisesLoad) {
						activity.chapterId = paperInfo.result.pageNum;
						activity.pendingCount = paperInfo.result.total;
					}
					ExerLocalManager.rebuildInfos(activity.questions);
					if (activity.showAnalysis) {
						ExerLocalManager.rebuildAnwserInfos(activity.questions);
					}
					activity.answersCard.groupPapers(activity.questions);
					Message errorMsg = new Message();
					errorMsg.what = R.id.doSuccess;
					activity.loadingHandler.sendMessage(errorMsg);
				} catch (Exception e) {
					e.printStackTrace();
					Message errorMsg = new Message();
					errorMsg.what = R.id.doError;
					errorMsg.obj = paramMessage.obj;
					activity.loadingHandler.sendMessage(errorMsg);
				}
			}
				break;

			case 2005: {
				// Here what, not arg1, tells success from failure, and any what other than
				// doSuccess posts doError.
				switch (paramMessage.what) {
				case R.id.doSuccess: {
					ExamResultInfo jsonResult = (ExamResultInfo) paramMessage.obj;
					try {

						if ((jsonResult.result != null) && (jsonResult.result.questions != null)) {

							activity.cardId = jsonResult.result.cardId;

							activity.questions = jsonResult.result.questions;
							// When a card object is present, its fields are copied onto the
							// result, answerState is cleared, lastScore is zeroed and
							// questionCount is set from the list; e.g. 25 questions give
							// questionCount 25.
							if (jsonResult.result.card != null) {
								ExamResultInfo.Card temp = jsonResult.result.card;
								jsonResult.result.cardId = temp.cardId;
								jsonResult.result.passState = temp.passState;
								jsonResult.result.score = temp.score;
								jsonResult.result.answerState = "";
								jsonResult.result.beginTime = temp.beginTime;
								jsonResult.result.submitTime = temp.submitTime;
								jsonResult.result.pauseTime = temp.pauseTime;
								jsonResult.result.answerDuration = temp.answerDuration;
								jsonResult.result.passScore = temp.passScore;
								jsonResult.result.total = temp.total;
								jsonResult.result.lastScore = 0;
								jsonResult.result.questionCount = jsonResult.result.questions.size();
							}

							// examResult is kept for UiStateHandler, which passes it to the answer
							// card's updateAnswerView.
							activity.examResult = jsonResult;
							ExerLocalManager.rebuildInfos(activity.questions);
							if (activity.showAnalysis) {
								ExerLocalManager.rebuildAnwserInfos(activity.questions);
							}
							activity.answersCard.groupPapers(activity.questions);

							localMessage = new Message();
							localMessage.what = R.id.doUpdateSuccess;
							// Posting doUpdateSuccess rather than doSuccess makes UiStateHandler
							// switch the screen to analysis mode.
							activity.loadingHandler.sendMessage(localMessage);
						} else {
							localMessage = new Message();
							localMessage.what = R.id.doError;
							localMessage.obj = paramMessage.obj;
							activity.loadingHandler.sendMessage(localMessage);
						}
					} catch (Exception e) {
						e.printStackTrace();
						localMessage = new Message();
						localMessage.what = R.id.doError;
						localMessage.obj = paramMessage.obj;
						activity.loadingHandler.sendMessage(localMessage);
					}
				}
					break;
				default: {
					localMessage = new Message();
					localMessage.what = R.id.doError;
					localMessage.obj = paramMessage.obj;
					activity.loadingHandler.sendMessage(localMessage);
				}
					break;
				}
			}
				break;
			// This is the job result reply. It does the same card copying as 2005, but cardId is
			// read after the copy so it takes the card's value, and it ends with doSuccess.
			case ExerNetManager.RESP_ProxyJobResultGet:
				switch (paramMessage.what) {
				case R.id.doSuccess: {
					ExamResultInfo jsonResult = (ExamResultInfo) paramMessage.obj;
					try {

						if ((jsonResult.result != null) && (jsonResult.result.questions != null)) {

							if (jsonResult.result.card != null) {
								ExamResultInfo.Card temp = jsonResult.result.card;
								jsonResult.result.cardId = temp.cardId;
								jsonResult.result.passState = temp.passState;
								jsonResult.result.score = temp.score;
								jsonResult.result.answerState = "";
								jsonResult.result.beginTime = temp.beginTime;
								jsonResult.result.submitTime = temp.submitTime;
								jsonResult.result.pauseTime = temp.pauseTime;
								jsonResult.result.answerDuration = temp.answerDuration;
								jsonResult.result.passScore = temp.passScore;
								jsonResult.result.total = temp.total;
								jsonResult.result.lastScore = 0;
								jsonResult.result.questionCount = jsonResult.result.questions.size();
							}
							activity.cardId = jsonResult.result.cardId;
							activity.questions = jsonResult.result.questions;

							activity.examResult = jsonResult;
							ExerLocalManager.rebuildInfos(activity.questions);
							if (activity.showAnalysis) {
								ExerLocalManager.rebuildAnwserInfos(activity.questions);
								// answers are shown once the server time has reached the publish time
								if (activity.examResult != null && activity.examResult.result != null && activity.examResult.result.job != null) {
									// showAnswer is true once serverTime reaches
									// publishAnswerTime; e.g. serverTime 100 with publish time 120
									// gives false, and 120 or more gives true. This is only
									// checked when showAnalysis is set.
									activity.showAnswer = activity.examResult.result.job.serverTime < activity.examResult.result.job.publishAnswerTime ? false
											: true;
								}
							}
							activity.answersCard.groupPapers(activity.questions);

							// count right and wrong answers; a failure here is only logged
							try {
								int rightcount = 0;
								// The count is of questions whose isAnswerRight is "y"; e.g. 20
								// questions with 14 "y" give rightCount 14 and errorCount 6.
								jsonResult.result.questionCount = activity.questions.size();
								for (int j = 0; j < activity.questions.size(); j++) {
									if ("y".equals(activity.questions.get(j).isAnswerRight)) {
										rightcount++;
									}
								}
								jsonResult.result.rightCount = rightcount;
								jsonResult.result.errorCount = jsonResult.result.questionCount - rightcount;
							} catch (Exception e) {
								e.printStackTrace();
							}

							localMessage = new Message();
							localMessage.what = R.id.doSuccess;
							activity.loadingHandler.sendMessage(localMessage);
						} else {
							localMessage = new Message();
							localMessage.what = R.id.doError;
							localMessage.obj = paramMessage.obj;
							activity.loadingHandler.sendMessage(localMessage);
						}
					} catch (Exception e) {
						e.printStackTrace();
						localMessage = new Message();
						localMessage.what = R.id.doError;
						localMessage.obj = paramMessage.obj;
						activity.loadingHandler.sendMessage(localMessage);
					}
				}
					break;
				default: {
					localMessage = new Message();
					localMessage.what = R.id.doError;
					localMessage.obj = paramMessage.obj;
					activity.loadingHandler.sendMessage(localMessage);
				}
					break;
				}
				break;
			// This is the reply to a wrong-question delete: a failure posts doError, and success
			// removes the current question from the local list.
			case 2011: {
				if (paramMessage.what != R.id.doSuccess) {
					localMessage = new Message();
					localMessage.what = R.id.doError;
					localMessage.obj = paramMessage.obj;
					activity.loadingHandler.sendMessage(localMessage);
					break;
				}
				try {
					activity.questions.remove(activity.currentIndex);
					if (activity.questions.size() > 0) {
						// After removal the index is clamped; e.g. deleting index 4 of 5 leaves 4
						// questions and index 3. retryCount carries the index so that the pager
						// reopens there.
						if (activity.currentIndex >= activity.questions.size()) {
							activity.currentIndex = activity.questions.size() - 1;
						}
						activity.retryCount = activity.currentIndex;

						activity.answersCard.groupPapers(activity.questions);

						Message errorMsg = new Message();
						errorMsg.what = R.id.doSuccess;
						activity.loadingHandler.sendMessage(errorMsg);

					} else {
						// No question is left, so the screen closes instead of posting doSuccess.
						activity.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			// This submit acknowledgement is only logged.
			case 2009:
				LogUtil.debug(BookExercisesActivity.TAG, "submit OK,Message OK");
				break;
			case 2003: {
				// sheetReady is set to 1 before the outcome is checked, so it is set even on
				// failure.
				activity.sheetReady = 1;

				if (paramMessage.what == R.id.doSuccess) {
					// paperType 6 loads the result by paperId and other types load it by cardId;
					// both reply with code 2005.
					if(BookExercisesActivity.paperType == 6){
					Log.v("AnswerCard", "send getJobResultByJobId()...");
					ExerNetManager.getInstance(activity.context).getJobResultByJobId(activity.netHandler, 2005,
							activity.paperId, activity.userId, 1);}else{
						ExerNetManager.getInstance(activity.context)
						.getExamResult(activity.netHandler, 2005, activity.cardId, activity.userId, 1);
					}
				} else {
					localMessage = new Message();
					localMessage.what = R.id.doError;
					localMessage.obj = paramMessage.obj;
					activity.loadingHandler.sendMessage(localMessage);
				}
			}
			}
		} catch (Exception e) {
			// Anything thrown outside the inner catches, such as a failed cast of obj, still posts
			// doError.
			e.printStackTrace();
			localMessage = new Message();
			localMessage.what = R.id.doError;
			localMessage.obj = paramMessage.obj;
			activity.loadingHandler.sendMessage(localMessage);
		}
		// This runs after every branch, including the ones that break out early.
		super.handleMessage(paramMessage);
	}
}
