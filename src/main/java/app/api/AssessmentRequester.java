package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.model.ResultAssessmentInfo;
import com.zaltevel.accountant369.ui.manager.AppConfig;

import java.util.HashMap;

import app.task.ModelInfoTask;

/**
 * 能力评估 (ability forecast) of one subject: predicted scores, practice totals, weak points.
 */
public class AssessmentRequester extends BaseRequest {

	public static AssessmentRequester instance = new AssessmentRequester();

	public static AssessmentRequester getInstance() {
		if (instance == null) {
			instance = new AssessmentRequester();
		}
		return instance;
	}

	/**
	 * @param days how many days of predicted scores (0: the server's default)
	 */
	public void requestAssessment(Context context, Handler handler, String sessionId, int subjectId, int days) {
		// Without a network nothing is sent; the page keeps its empty chart.
		if (NetworkManager.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);

			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			addCommonParams(paramsMap);
			paramsMap.put(AppConfig.sessionIdKey, sessionId);
			paramsMap.put(AppConfig.subjectIdKey, subjectId);
			if (days > 0) {
				paramsMap.put("days", days);
			}
			postRequest(context, "assessment.get", paramsMap,
					new ModelInfoTask(context, handler, new ResultAssessmentInfo()));
		}
	}

	/**
	 * 冲刺试卷 (useFor "5") of the subject, for the paper page of the bottom bar.
	 *
	 * @param subjectName only logged
	 */
	public void requestAssessments(Context context, Handler handler, String subjectName, int subjectId) {
		if (NetworkManager.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);

			HashMap<String, Object> request = new HashMap<String, Object>();
			addCommonParams(request);
			request.put(AppConfig.appIdKey, "exam");
			request.put(AppConfig.sessionIdKey,
					com.zaltevel.accountant369.framework.accutils.UserManager.getInstance(context).getToken());
			request.put(AppConfig.useForKey, "5");
			request.put(AppConfig.subjectIdKey, subjectId);
			request.put(AppConfig.pageNumKey, 1);
			request.put(AppConfig.pageSizeKey, 20);
			android.util.Log.d("AssessmentRequester", "papers of " + subjectName);
			postRequest(context, "proxy.exam.paper.page.get", request,
					new ModelInfoTask(context, handler, new com.zaltevel.accountant369.model.ResultExamPaperInfo()));
		}
	}
	// ---- bottom-bar paper engine (BasePaperActivity): papers composed for the
	// subject; the reply is a paper with result.cardId and result.questions

	/** 弱点训练: 按薄弱知识点组卷 */
	public void getWeakQuestions(Context context, Handler handler, String sessionId, int subjectId, int requestCode) {
		HashMap<String, Object> request = new HashMap<String, Object>();
		addCommonParams(request);
		request.put(AppConfig.sessionIdKey, sessionId);
		request.put(AppConfig.subjectIdKey, subjectId);
		postRequest(context, "assessment.weak.questions.load", request,
				new ModelInfoTask(context, handler, new com.zaltevel.accountant369.ui.model.ExamloadPaperInfo(), requestCode));
	}

	/** 仿真题卷: 按考试题型结构组卷 */
	public void getSimulationQuestions(Context context, Handler handler, String sessionId, int subjectId, int requestCode) {
		HashMap<String, Object> request = new HashMap<String, Object>();
		addCommonParams(request);
		request.put(AppConfig.sessionIdKey, sessionId);
		request.put(AppConfig.subjectIdKey, subjectId);
		postRequest(context, "assessment.simulation.questions.load", request,
				new ModelInfoTask(context, handler, new com.zaltevel.accountant369.ui.model.ExamloadPaperInfo(), requestCode));
	}
}
