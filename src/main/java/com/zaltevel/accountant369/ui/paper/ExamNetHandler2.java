/*
 * Handles network replies for the paper screen, choosing a branch by msg.arg1 (the request code)
 * and checking success by msg.what. Each loading branch writes the received questions, card id or
 * result into PaperActivity's shared fields, rebuilds local answer state through ExerLocalManager
 * and recounts question groups on viewHelper. It then posts doSuccess, doUpdateSuccess or doError
 * to activity.loadingHandler, which does the UI work. A successful submit (2003) starts a second
 * request whose reply comes back through activity.dataHandler with code 2005. Bad data, a failed
 * reply or an exception escaping the switch sends msg.obj on as doError.
 */
package com.zaltevel.accountant369.ui.paper;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.model.ExamResultInfo;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo;
import com.zaltevel.accountant369.ui.model.ResultCreateJobInfo;
import com.zaltevel.accountant369.ui.student.exercise.ExerLocalManager;
import com.zaltevel.accountant369.ui.student.exercise.ExerNetManager;

import java.util.Arrays;

/**
 * 网络数据返回处理类
 * 
 */
class ExamNetHandler2 extends Handler {
	/**
	 * The activity whose fields each branch reads and overwrites; it also supplies the handler
	 * that receives the follow-up UI messages.
	 */
	final PaperActivity activity;

	ExamNetHandler2(PaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		LogUtil.debug(PaperActivity.TAG, "netHandler=" + msg.arg1 + "=(" + msg.what + ")"); //$NON-NLS-0$
		try {
			// arg1 identifies which request replied, and what carries the outcome, either
			// doSuccess or an error id.
			switch (msg.arg1) {
			case 2003:
				// submitState is reset before the outcome is checked, so it returns to 1 after
				// both a successful and a failed submit.
				activity.submitState = 1;// 重置交卷状态
				if (msg.what == R.id.doSuccess) {
					// paperType is static on PaperActivity. Type 6 fetches the job result by
					// paperId, and every other type fetches the exam result by cardId, both
					// replying as 2005.
					if (PaperActivity.paperType == 6) {
						Log.v("AnswerCard", "send getJobResultByJobId()...");
						ExerNetManager.getInstance(activity.context).getJobResultByJobId(activity.dataHandler, 2005, activity.paperId,
								activity.userToken, 1);
					} else {
						ExerNetManager.getInstance(activity.context).getExamResult(activity.dataHandler, 2005, activity.cardId,
								activity.userToken, 1);
					}
				} else {
					Message m = new Message();
					m.what = R.id.doError;
					m.obj = msg.obj;
					activity.loadingHandler.sendMessage(m);
				}
				break;
			case ExerNetManager.RESP_ProxyJobResultGet:
				if (msg.what == R.id.doSuccess) {
					ExamResultInfo resultInfo = (ExamResultInfo) msg.obj;
					// Both result and its question list must exist, otherwise the reply is passed
					// on as doError.
					if (resultInfo.result != null && resultInfo.result.questions != null) {
						try {
							ExamResultInfo.Card card;
							// When the server nests the summary in card, its values are copied up
							// into result so later code can read them from one place. answerState
							// becomes empty, lastScore 0 and questionCount the size of the
							// question list.
							if (resultInfo.result.card != null) {
								card = resultInfo.result.card;
								resultInfo.result.cardId = card.cardId;
								resultInfo.result.passState = card.passState;
								resultInfo.result.score = card.score;
								resultInfo.result.answerState = "";
								resultInfo.result.beginTime = card.beginTime;
								resultInfo.result.submitTime = card.submitTime;
								resultInfo.result.pauseTime = card.pauseTime;
								resultInfo.result.answerDuration = card.answerDuration;
								resultInfo.result.passScore = card.passScore;
								resultInfo.result.total = card.total;
								resultInfo.result.lastScore = (double) 0;
								resultInfo.result.questionCount = resultInfo.result.questions.size();
							}

							// cardId is read from result, which the copy above has just filled
							// whenever a card was present.
							activity.cardId = resultInfo.result.cardId;
							activity.questions = resultInfo.result.questions;
							activity.examResult = resultInfo;
							// 重构本地保存信息
							ExerLocalManager.rebuildInfos(activity.questions);
							// In analysis mode showCorrectAnswer becomes true once serverTime has reached
							// publishAnswerTime, and equal times count. Without a job it keeps its
							// previous value.
							if (activity.showAnalysis) {
								ExerLocalManager.rebuildAnwserInfos(activity.questions);
								if (activity.examResult != null && activity.examResult.result != null
										&& activity.examResult.result.job != null) {
									activity.showCorrectAnswer = activity.examResult.result.job.serverTime >= activity.examResult.result.job.publishAnswerTime;
								}
							}
							// Group counts are rebuilt only after questions has been replaced, so
							// they describe the new list.
							activity.viewHelper.countQuestionGroups(activity.questions);

							// 统计答对与答错的题数
							try {
								// Example: with 10 questions of which 7 have isAnswerRight exactly
								// "y", rightCount is 7 and errorCount 3. Any other value,
								// including null or "Y", counts as wrong. This inner try lets a
								// counting failure still end in doSuccess.
								resultInfo.result.questionCount = activity.questions.size();
								int rightCount = 0;
								for (int i = 0; i < activity.questions.size(); i++) {
									if ("y".equals(activity.questions.get(i).isAnswerRight)) {
										++rightCount;
									}
								}
								resultInfo.result.rightCount = rightCount;
								resultInfo.result.errorCount = resultInfo.result.questionCount - rightCount;
							} catch (Exception e) {
								e.printStackTrace();
							}

							Message m = new Message();
							m.what = R.id.doSuccess;
							activity.loadingHandler.sendMessage(m);
						} catch (Exception e) {
							e.printStackTrace();

							Message m = new Message();
							m.what = R.id.doError;
							m.obj = msg.obj;
							activity.loadingHandler.sendMessage(m);
						}

					} else {
						// 加载数据异常
						Message m = new Message();
						m.what = R.id.doError;
						m.obj = msg.obj;
						activity.loadingHandler.sendMessage(m);
					}
				} else {
					Message m = new Message();
					m.what = R.id.doError;
					m.obj = msg.obj;
					activity.loadingHandler.sendMessage(m);
				}
				break;
			// Reply to the result fetch that follows a submit. It loads the graded questions and
			// posts doUpdateSuccess, which switches the screen into analysis mode.
			// showCorrectAnswer is not touched here.
			case 2005:
				if (msg.what == R.id.doSuccess) {
					ExamResultInfo info = (ExamResultInfo) msg.obj;
					if (info.result != null && info.result.questions != null) {
						try {
							// 更新试卷信息
							activity.questions = info.result.questions;

							if (info.result.card != null) {
								ExamResultInfo.Card card;
								card = info.result.card;
								info.result.cardId = card.cardId;
								info.result.passState = card.passState;
								info.result.score = card.score;
								info.result.answerState = "";
								info.result.beginTime = card.beginTime;
								info.result.submitTime = card.submitTime;
								info.result.pauseTime = card.pauseTime;
								info.result.answerDuration = card.answerDuration;
								info.result.passScore = card.passScore;
								info.result.total = card.total;
								info.result.lastScore = (double) 0;
								info.result.questionCount = info.result.questions.size();
							}

							activity.cardId = info.result.cardId;
							activity.examResult = info;
							ExerLocalManager.rebuildInfos(activity.questions);
							// showAnalysis is read as it stands now. It is the doUpdateSuccess
							// handling posted below that sets it to true.
							if (activity.showAnalysis) {
								ExerLocalManager.rebuildAnwserInfos(activity.questions);
							}

							activity.viewHelper.countQuestionGroups(activity.questions);

							Message m = new Message();
							m.what = R.id.doUpdateSuccess;
							activity.loadingHandler.sendMessage(m);
						} catch (Exception e) {
							e.printStackTrace();

							Message m = new Message();
							m.what = R.id.doError;
							m.obj = msg.obj;
							activity.loadingHandler.sendMessage(m);
						}
					} else {
						Message m = new Message();
						m.what = R.id.doError;
						m.obj = msg.obj;
						activity.loadingHandler.sendMessage(m);
					}
				} else {
					Message m = new Message();
					m.what = R.id.doError;
					m.obj = msg.obj;
					activity.loadingHandler.sendMessage(m);
				}
				break;
			// Acknowledgement only: nothing is updated or posted.
			case 2009:
				LogUtil.debug(PaperActivity.TAG, "submit OK,Message OK");
				break;
			// Removes the current question from the list. Example: with 5 questions at index 4,
			// the list shrinks to 4 and the index is clamped to 3. At index 2 the index stays at
			// 2, which now shows the next question. An empty list finishes the activity.
			case 2011:
				if (msg.what != R.id.doSuccess) {
					Message m = new Message();
					m.what = R.id.doError;
					m.obj = msg.obj;
					activity.loadingHandler.sendMessage(m);
					break;
				}
				try {
					activity.questions.remove(activity.currentIndex);
					if (activity.questions.size() > 0) {
						if (activity.currentIndex >= activity.questions.size()) {
							activity.currentIndex = activity.questions.size() - 1;
						}
						// pendingPage makes the doSuccess handling move the pager back to this
						// position.
						activity.pendingPage = activity.currentIndex;
						activity.viewHelper.countQuestionGroups(activity.questions);
						Message m = new Message();
						m.what = R.id.doSuccess;
						activity.loadingHandler.sendMessage(m);
					} else {
						activity.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// These four load replies share one path. msg.what is not checked, so the cast and the
			// null checks decide the outcome. A cast failure reaches the outer catch and becomes
			// doError.
			case ExerNetManager.RESP_ProxyExamLoadByPaperId:
			case ExerNetManager.RESP_ProxyChapterExercisesLoad:
			case ExerNetManager.RESP_ProxyFreeExercisesLoad:
			case ExerNetManager.RESP_ProxyJobExamLoad:
				ExamloadPaperInfo paperInfo = (ExamloadPaperInfo) msg.obj;
				if (paperInfo.result != null && paperInfo.result.questions != null) {
					try {
						// 更新试卷信息
						activity.cardId = paperInfo.result.cardId;
						activity.questions = paperInfo.result.questions;
						// Chapter loads carry the chapter and section ids in the pageNum and total
						// fields of the result.
						if (msg.arg1 == ExerNetManager.RESP_ProxyChapterExercisesLoad) {
							activity.chapterId = paperInfo.result.pageNum;
							activity.sectionId = paperInfo.result.total;
						}

						// 保存答题信息
						ExerLocalManager.rebuildInfos(activity.questions);
						if (activity.showAnalysis) {
							ExerLocalManager.rebuildAnwserInfos(activity.questions);
						}

						activity.viewHelper.countQuestionGroups(activity.questions);

						Message m = new Message();
						m.what = R.id.doSuccess;
						activity.loadingHandler.sendMessage(m);
					} catch (Exception e) {
						e.printStackTrace();

						Message m = new Message();
						m.what = R.id.doError;
						m.obj = msg.obj;
						activity.loadingHandler.sendMessage(m);
					}
				} else {
					// 加载数据异常
					Message m = new Message();
					m.what = R.id.doError;
					m.obj = msg.obj;
					activity.loadingHandler.sendMessage(m);
				}
				break;
			// These replies carry their questions in result.list rather than result.questions, and
			// they clear cardId because no answer card belongs to them.
			case 10004:
			case ExerNetManager.RESP_ProxyErrorQuestionPageGet:
				ExamloadPaperInfo paperInfo2 = (ExamloadPaperInfo) msg.obj;
				if (paperInfo2.result != null && paperInfo2.result.list != null) {
					try {
						// 更新试卷信息
						activity.cardId = null;
						activity.questions = paperInfo2.result.list;
						// 如果是加载我的收藏，则单个题目对应的收藏标志位设置成已收藏
						if (msg.arg1 == 10004) {
							for (int i = 0; i < activity.questions.size(); i++) {
								activity.questions.get(i).collectFlag = 1;
							}
						}

						ExerLocalManager.rebuildInfos(activity.questions);
						if (activity.showAnalysis) {
							ExerLocalManager.rebuildAnwserInfos(activity.questions);
						}
						activity.viewHelper.countQuestionGroups(activity.questions);

						Message m = new Message();
						m.what = R.id.doSuccess;
						activity.loadingHandler.sendMessage(m);
					} catch (Exception e) {
						e.printStackTrace();

						Message m = new Message();
						m.what = R.id.doError;
						m.obj = msg.obj;
						activity.loadingHandler.sendMessage(m);
					}
				} else {
					// 加载数据异常
					Message m = new Message();
					m.what = R.id.doError;
					m.obj = msg.obj;
					activity.loadingHandler.sendMessage(m);
				}
				break;
			// cardId and the list come from the reply. Answer infos are not rebuilt here, even in
			// analysis mode.
			case 10008:
				ExamloadPaperInfo paperInfo3 = (ExamloadPaperInfo) msg.obj;
				if (paperInfo3.result != null && paperInfo3.result.list != null) {
					try {
						// 更新试卷信息
						activity.cardId = paperInfo3.result.cardId;
						activity.questions = paperInfo3.result.list;

						ExerLocalManager.rebuildInfos(activity.questions);
						activity.viewHelper.countQuestionGroups(activity.questions);

						Message m = new Message();
						m.what = R.id.doSuccess;
						activity.loadingHandler.sendMessage(m);
					} catch (Exception e) {
						e.printStackTrace();

						Message m = new Message();
						m.what = R.id.doError;
						m.obj = msg.obj;
						activity.loadingHandler.sendMessage(m);
					}
				} else {
					// 加载数据异常
					Message m = new Message();
					m.what = R.id.doError;
					m.obj = msg.obj;
					activity.loadingHandler.sendMessage(m);
				}
				break;
			// The loading dialog is dismissed before the result is checked, so it closes on both
			// outcomes.
			case 10009:

				DialogUtils.dismissDialog();
				ResultCreateJobInfo info = (ResultCreateJobInfo) msg.obj;

				// Needs checkResult() to pass and both jobIds and questions to be present,
				// otherwise doError is posted.
				if (info.checkResult() && info.result.jobIds != null && info.result.questions != null) {
					Log.v(PaperActivity.TAG, " Teacher ..................... ");
					Log.v(PaperActivity.TAG, " jobid size:" + info.result.jobIds.length);
					if (info.result.jobIds.length > 0)
						Log.v(PaperActivity.TAG, " jobid size:" + info.result.jobIds[0]);

					// An empty jobIds array leaves the previous activity.jobIds in place.
					if (info.result.jobIds != null && info.result.jobIds.length > 0)
						activity.jobIds = Arrays.asList(info.result.jobIds);

					activity.questions = info.result.questions;

					// This branch fills the screen directly through showPaperData instead of
					// posting doSuccess, and it does not rebuild local answer infos.
					activity.showPaperData();

				} else {
					// 加载数据异常
					Message m = new Message();
					m.what = R.id.doError;
					m.obj = msg.obj;
					activity.loadingHandler.sendMessage(m);
				}

				break;
			// Only checkResult() and a non-null question list are required. Local infos and groups
			// are rebuilt before doSuccess is posted.
			case 10010:
				ResultCreateJobInfo paperOrderInfo = (ResultCreateJobInfo) msg.obj;
				if (paperOrderInfo.checkResult() && paperOrderInfo.result.questions != null) {
					activity.questions = paperOrderInfo.result.questions;
					ExerLocalManager.rebuildInfos(activity.questions);
					activity.viewHelper.countQuestionGroups(activity.questions);
					Message m = new Message();
					m.what = R.id.doSuccess;
					activity.loadingHandler.sendMessage(m);
				} else {
					// 加载数据异常
					Message m = new Message();
					m.what = R.id.doError;
					m.obj = msg.obj;
					activity.loadingHandler.sendMessage(m);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();

			// 加载数据异常
			Message m = new Message();
			m.what = R.id.doError;
			m.obj = msg.obj;
			activity.loadingHandler.sendMessage(m);
		}
		// Reached after every code, including failed ones.
		super.handleMessage(msg);
	}
}
