/*
 * Sends the exam and practice requests: the practice home page, the mock-exam paper list, loading
 * a paper, fetching a result and submitting answers. Each call builds a map of the common
 * parameters plus its own keys and passes it to postRequest with a ModelInfoTask, which delivers
 * the reply model to the caller's Handler. Only getExamPaper checks the network and shows the
 * checkNetwork toast. requestStudyInfo can post doGetting and then calls getExerciseHomePage,
 * which sends the request without a check of its own.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.BasicRespInfo;
import com.zaltevel.accountant369.ui.model.ExamPaperInfo;
import com.zaltevel.accountant369.ui.model.ExamResultInfo;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo;
import com.zaltevel.accountant369.ui.model.ExerciseHomePageInfo;
import com.zaltevel.accountant369.ui.student.exercise.ExerNetManager;

import app.task.ModelInfoTask;

import java.util.HashMap;
import java.util.List;

public class ExamApi2 extends BaseRequest {

	public static ExamApi2 instance = new ExamApi2();

	/**
	 * Returns the shared instance, and makes a new one only if the public field has been set to
	 * null.
	 */
	public static ExamApi2 getInstance() {
		if (instance == null) {
			instance = new ExamApi2();
		}
		return instance;
	}

	/**
	 * 获取练习首页
	 * 
	 * @param context
	 * @param id
	 */
	public void getExerciseHomePage(Context context, Handler handler, String sessionId, int id) {

		// No network check and no doGetting here; requestStudyInfo is the entry point that can
		// post doGetting first.
		HashMap<String, Object> request = new HashMap<String, Object>();
		addCommonParams(request);
		request.put(AppConfig.subjectIdKey, id);
		request.put(AppConfig.sessionIdKey, sessionId);
		postRequest(context, "proxy.exam.exercises.home.page.load", request, new ModelInfoTask(context, handler, new ExerciseHomePageInfo()));
	}

	/**
	 * 在线模拟考试获取试卷列表
	 * 
	 * @param context
	 * @param handler
	 * @param sessionId
	 * @param pageNum
	 * @param pageSize
	 */
	public void getExamPaper(Context context, Handler handler, String sessionId, String useFor, int subjectId, int pageNum, int pageSize) {
		if (NetworkManager.isNetworkAvailable(context)) {

			Message message = new Message();
			message.what = R.id.doGetting;
			handler.sendMessage(message);

			HashMap<String, Object> request = new HashMap<String, Object>();
			addCommonParams(request);
			// The app id is fixed to "exam". Because it is put after addCommonParams, it replaces
			// any value under that key.
			request.put(AppConfig.appIdKey, "exam");
			request.put(AppConfig.sessionIdKey, sessionId);
			request.put(AppConfig.useForKey, useFor);
			request.put(AppConfig.subjectIdKey, subjectId);
			request.put(AppConfig.pageNumKey, pageNum);
			request.put(AppConfig.pageSizeKey, pageSize);
			postRequest(context, "proxy.exam.paper.page.get", request, new ModelInfoTask(context, handler, new ExamPaperInfo()));

		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}

	/**
	 * Loads one paper by id without a network check or doGetting. The reply is read as
	 * ExamloadPaperInfo.
	 */
	public void loadExamByPaperId(Context context, Handler handler, String sessionId, String paperId, int requestCode) {
		HashMap<String, Object> request = new HashMap<String, Object>();
		addCommonParams(request);
		request.put(AppConfig.sessionIdKey, sessionId);
		request.put(AppConfig.paperIdKey, paperId);
		// requestCode goes to ModelInfoTask so the caller can tell this reply apart from others.
		postRequest(context, "proxy.exam.load.by.paperId", request, new ModelInfoTask(context, handler, new ExamloadPaperInfo(), requestCode));
	}

	/**
	 * 获取考试结果
	 * 
	 * @param sessionId
	 * @param cardId
	 * @param needQuestions
	 * @param requestCode
	 */
	public void getExamResult(Context context, Handler handler, String sessionId, String cardId, int needQuestions, int requestCode) {

		HashMap<String, Object> request = new HashMap<String, Object>();
		addCommonParams(request);
		request.put(AppConfig.sessionIdKey, sessionId);
		// needQuestions is passed through unchanged.
		request.put(AppConfig.cardIdKey, cardId);
		request.put(AppConfig.needQuestionsKey, needQuestions);
		// The reply is read as ExamResultInfo, and requestCode is passed on to ModelInfoTask.
		postRequest(context, "proxy.exam.result.get", request, new ModelInfoTask(context, handler, new ExamResultInfo(), requestCode));
	}

	/**
	 * 提交试卷
	 * 
	 * @param sessionId
	 * @param paperId
	 * @param list
	 * @param submit
	 */
	public void submitExam(Context context, Handler handler, String sessionId, String paperId, List<ExamloadPaperInfo.Question> list, int submit, int requestCode) {

		HashMap<String, Object> request = new HashMap<String, Object>();
		addCommonParams(request);
		request.put(AppConfig.sessionIdKey, sessionId);
		// The paperId argument is sent under the key "cardId", not under AppConfig.paperIdKey.
		request.put("cardId", paperId);
		// The caller's submit value is sent unchanged as isSubmit.
		request.put("isSubmit", submit);
		// The questions are converted by ExerNetManager.getAnwserInfoList before sending, and the
		// map holds that converted value rather than the list itself.
		request.put("answers", ExerNetManager.getAnwserInfoList(list));
		postRequest(context, "proxy.exam.submit", request, new ModelInfoTask(context, handler, new BasicRespInfo(), requestCode));
	}

	/**
	 * 练习首页 (per-use counts, e.g. unfinished class exercises); showLoading sends doGetting first.
	 */
	public void requestStudyInfo(Context context, Handler handler, String sessionId, int subjectId, boolean showLoading) {
		// With showLoading false the handler gets no doGetting. The request goes out either way,
		// and neither path checks the network.
		if (showLoading) {
			// The fully qualified android.os.Message and com.zaltevel.acc369.R here are the same
			// types imported at the top.
			android.os.Message message = new android.os.Message();
			message.what = com.zaltevel.acc369.R.id.doGetting;
			handler.sendMessage(message);
		}
		getExerciseHomePage(context, handler, sessionId, subjectId);
	}
}
