/*
 * Handles network replies for the paper screen, switching on msg.arg1 as a request code and on
 * msg.what for success or failure. Successful replies replace activity.questions and related
 * fields, then redraw through showQuestions or showAnalysis and close the loading dialog.
 * Failures, missing payloads and exceptions are turned into a new doError message carrying the
 * original msg.obj and sent to activity.loadingHandler. Code 2003 chains a follow-up request
 * tagged 2005, so one submission leads on to the result and analysis view.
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
import app.api.ExamApi2;
import app.api.JobRequest;

class ExamNetHandler extends Handler {
    final StudentPaperActivity activity;

    ExamNetHandler(StudentPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Logs every incoming message, including codes the switch does not handle, which otherwise
        // pass through with no effect.
        LogUtil.info(activity.TAG, "netHandler=" + msg.arg1 + "=(" + msg.what + ")");
        // The outer try catches anything the cases throw, such as a ClassCastException when
        // msg.obj is not the expected type, and reports it as doError.
        try {
            switch (msg.arg1) {

                case 2009:
                    LogUtil.info(activity.TAG, "submit OK,Message OK");
                    break;

                case 2003:
                    // backMode is set to 1 before the success check, so it changes even when the
                    // submission failed.
                    activity.backMode = 1;
                    if (msg.what == R.id.doSuccess) {

                        // paperType 6 fetches the result by paperId through JobRequest; every
                        // other type fetches it by cardId through ExamApi2. Both ask for request
                        // code 2005 and deliver to activity.responseHandler.
                        if (StudentPaperActivity.paperType == 6) {
                            Log.v("AnswerCard", "send getJobResultByJobId()...");

                            JobRequest.getInstance().getJobResult(
                                    activity.context,
                                    activity.responseHandler,
                                    activity.userId,
                                    activity.paperId,
                                    1,
                                    2005);

                        } else {
                            ExamApi2.getInstance().getExamResult(activity.context,
                                    activity.responseHandler,
                                    activity.userId,
                                    activity.cardId,
                                    1,
                                    2005);
                        }
                    } else {
                        // A fresh Message is built because msg is still in use by the looper while
                        // it is being handled and cannot be sent again.
                        Message msgErr = new Message();
                        msgErr.what = R.id.doError;
                        msgErr.obj = msg.obj;
                        activity.loadingHandler.sendMessage(msgErr);
                    }

                    break;
                case 2005:
                    if (msg.what == R.id.doSuccess) {
                        ExamResultInfo resultInfo = (ExamResultInfo) msg.obj;
                        // A missing result or question list is reported as an error and the case
                        // ends before any activity field is touched.
                        if ((resultInfo.result == null) || (resultInfo.result.questions == null)) {
                            Message msgErr = new Message();
                            msgErr.what = R.id.doError;
                            msgErr.obj = msg.obj;
                            activity.loadingHandler.sendMessage(msgErr);
                            break;
                        }

                        try {
                            // Questions, cardId and result are stored first; showJobReport below
                            // is passed activity.result, so it must already hold this reply.
                            activity.questions = resultInfo.result.questions;

                            // fillResultInfo runs only when the reply carries a card; questions
                            // and cardId are still replaced without one.
                            if (resultInfo.result.card != null) {
                                activity.fillResultInfo(resultInfo);
                            }
                            activity.cardId = resultInfo.result.cardId;

                            activity.result = resultInfo;

                            activity.showAnalysis();

                            // Any open page dialog is dismissed before showDialog(0), so the
                            // report goes into a freshly opened dialog whose button colours are
                            // then refreshed.
                            if (activity.pageHelper.isShowing()) {
                                activity.pageHelper.dismiss();
                            }
                            activity.pageHelper.showDialog(0);
                            activity.pageHelper.refreshButtonColors();
                            activity.pageHelper.showJobReport(activity.pageHelper.dialogView, activity.skinId, activity.paperCode, activity.result);

                            // The loading dialog is closed on this success path; the error paths
                            // in this case do not close it.
                            DialogUtils.dismissLoadingDialog();

                        } catch (Exception e) {
                            e.printStackTrace();
                            Message msgErr = new Message();
                            msgErr.what = R.id.doError;
                            msgErr.obj = msg.obj;
                            activity.loadingHandler.sendMessage(msgErr);
                            break;
                        }

                    } else {
                        Message msgErr = new Message();
                        msgErr.what = R.id.doError;
                        msgErr.obj = msg.obj;
                        activity.loadingHandler.sendMessage(msgErr);
                        break;
                    }
                    break;

                case 2011:
                    // A failed request for this code is forwarded as doError and the current
                    // question is kept.
                    if (msg.what != R.id.doSuccess) {
                        Message msgErr = new Message();
                        msgErr.what = R.id.doError;
                        msgErr.obj = msg.obj;
                        activity.loadingHandler.sendMessage(msgErr);
                        break;
                    }
                    try {
                        // Removes the current question, then clamps the index. Example: with 3
                        // questions at index 2, removal leaves 2, so the index becomes 1; at index
                        // 0 it stays 0 and the next question takes that place.
                        activity.questions.remove(activity.currentIndex);
                        if (activity.questions.size() > 0) {
                            if (activity.currentIndex >= activity.questions.size()) {
                                activity.currentIndex = activity.questions.size() - 1;
                            }
                            // pendingItem is set to the clamped index before showQuestions() runs.
                            activity.pendingItem = activity.currentIndex;
                            activity.showQuestions();
                        } else {
                            // With no questions left the activity finishes instead of showing an
                            // empty page.
                            activity.finish();
                        }
                    } catch (Exception e) {
                        // Exceptions in this case are only printed; unlike the other cases no
                        // doError is sent, so the screen stays open.
                        e.printStackTrace();
                    }
                    break;

                case 2010:
                    // 进入解析模式
                    activity.showAnalysis();
                    // Opens page dialog 0 after switching to analysis, without reloading any data.
                    activity.pageHelper.showDialog(0);
                    break;

                case 10001:
                case 10002:
                case 10003:
                // These codes do not check msg.what and cast msg.obj straight to
                // ExamloadPaperInfo; a different payload type throws and reaches the outer catch.
                case 10006: {
                    ExamloadPaperInfo loadPaperInfo = (ExamloadPaperInfo) msg.obj;
                    if ((loadPaperInfo.result == null) || (loadPaperInfo.result.questions == null)) {
                        Message msgErr = new Message();
                        msgErr.what = R.id.doError;
                        msgErr.obj = msg.obj;
                        activity.loadingHandler.sendMessage(msgErr);
                    } else {
                        try {
                            // cardId from the reply replaces the old one; the 2003 case later
                            // sends activity.cardId to ExamApi2.
                            activity.cardId = loadPaperInfo.result.cardId;
                            activity.questions = loadPaperInfo.result.questions;

                            // Only code 10002 also copies pageNum into sectionMode and total into
                            // state.
                            if (msg.arg1 == 10002) {
                                activity.sectionMode = loadPaperInfo.result.pageNum;
                                activity.state = loadPaperInfo.result.total;
                            }
                            activity.showQuestions();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message msgErr = new Message();
                            msgErr.what = R.id.doError;
                            msgErr.obj = msg.obj;
                            activity.loadingHandler.sendMessage(msgErr);
                        }
                    }
                    // Runs after both branches, so the loading dialog closes whether the load
                    // succeeded or not.
                    DialogUtils.dismissLoadingDialog();
                }
                break;

                case 10004:
                case 10005: {
                    ExamloadPaperInfo loadPaperInfo = (ExamloadPaperInfo) msg.obj;
                    // These codes read the list field rather than questions, and set cardId to
                    // null, so no card is linked to this set of questions.
                    if ((loadPaperInfo.result == null) || (loadPaperInfo.result.list == null)) {
                        Message msgErr = new Message();
                        msgErr.what = R.id.doError;
                        msgErr.obj = msg.obj;
                        activity.loadingHandler.sendMessage(msgErr);
                    } else {
                        try {
                            activity.cardId = null;
                            activity.questions = loadPaperInfo.result.list;
                            // 10004 marks every item collected by setting collectFlag to 1.
                            if (msg.arg1 == 10004) {
                                for (int i = 0; i < activity.questions.size(); i++) {
                                    activity.questions.get(i).collectFlag = 1;
                                }
                            }

                            // In work mode every answerSet is reset to an empty string, so no
                            // earlier answers show on the new set.
                            if (activity.isWork) {
                                for (int i = 0; i < activity.questions.size(); i++) {
                                    activity.questions.get(i).answerSet = "";
                                }
                            }
                            activity.showQuestions();


                        } catch (Exception e) {
                            e.printStackTrace();
                            Message msgErr = new Message();
                            msgErr.what = R.id.doError;
                            msgErr.obj = msg.obj;
                            activity.loadingHandler.sendMessage(msgErr);
                        }
                    }
                    DialogUtils.dismissLoadingDialog();
                }
                break;

                case 10007:
                    if (msg.what == R.id.doSuccess) {
                        // Loads a result as code 2005 does, but redraws through showQuestions
                        // instead of switching to analysis or showing the report.
                        ExamResultInfo resultInfo = (ExamResultInfo) msg.obj;
                        if ((resultInfo.result == null) || (resultInfo.result.questions == null)) {
                            Message msgErr = new Message();
                            msgErr.what = R.id.doError;
                            msgErr.obj = msg.obj;
                            activity.loadingHandler.sendMessage(msgErr);
                            break;
                        }

                        try {

                            if (resultInfo.result.card != null) {
                                activity.fillResultInfo(resultInfo);
                            }

                            activity.cardId = resultInfo.result.cardId;
                            activity.questions = resultInfo.result.questions;

                            activity.result = resultInfo;

                            //判断答案是不是已发布
                            if (activity.isShowAnalysis) {
                                if ((activity.result != null)
                                        && (activity.result.result != null)
                                        && (activity.result.result.job != null)) {
                                    // answerPublished is set only in analysis mode when the job is
                                    // present; otherwise it keeps its previous value. Example:
                                    // serverTime 1000 and publishAnswerTime 900 give true, and
                                    // equal times also give true.
                                    activity.answerPublished = activity.result.result.job.serverTime >= activity.result.result.job.publishAnswerTime ? true : false;
                                }
                            }

                            activity.showQuestions();

                            DialogUtils.dismissLoadingDialog();

                        } catch (Exception e) {
                            e.printStackTrace();
                            Message msgErr = new Message();
                            msgErr.what = R.id.doError;
                            msgErr.obj = msg.obj;
                            activity.loadingHandler.sendMessage(msgErr);
                            break;
                        }

                    } else {
                        Message msgErr = new Message();
                        msgErr.what = R.id.doError;
                        msgErr.obj = msg.obj;
                        activity.loadingHandler.sendMessage(msgErr);
                        break;
                    }
                    break;

                case 10008: {
                    ExamloadPaperInfo loadPaperInfo = (ExamloadPaperInfo) msg.obj;
                    // Like 10004 and 10005 this reads the list field, but it keeps the reply's
                    // cardId and leaves collectFlag and answerSet untouched.
                    if ((loadPaperInfo.result == null) || (loadPaperInfo.result.list == null)) {
                        Message msgErr = new Message();
                        msgErr.what = R.id.doError;
                        msgErr.obj = msg.obj;
                        activity.loadingHandler.sendMessage(msgErr);
                    } else {
                        try {
                            activity.cardId = loadPaperInfo.result.cardId;
                            activity.questions = loadPaperInfo.result.list;
                            activity.showQuestions();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message msgErr = new Message();
                            msgErr.what = R.id.doError;
                            msgErr.obj = msg.obj;
                            activity.loadingHandler.sendMessage(msgErr);
                        }
                    }
                    DialogUtils.dismissLoadingDialog();
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();

            Message msgErr = new Message();
            msgErr.what = R.id.doError;
            msgErr.obj = msg.obj;
            activity.loadingHandler.sendMessage(msgErr);
        }
    }
}
