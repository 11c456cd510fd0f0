/*
 * Fetches pages of practice history for a subject, using proxy.exercise.history.page.get in both
 * calls. Both check the network, post doGetting to the caller's Handler, and send the common
 * parameters plus session, subject and paging keys. The reply is read as HistoryInfo by
 * ModelInfoTask, and when offline both show the checkNetwork toast. The two calls differ in where
 * the session comes from and in their extra keys.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.HistoryInfo;

import app.task.ModelInfoTask;

import java.util.HashMap;

public class ExerciseHistoryApi extends BaseRequest {

	public static ExerciseHistoryApi instance = new ExerciseHistoryApi();

	/**
	 * Returns the shared instance, and makes a new one only if the public field has been set to
	 * null.
	 */
	public static ExerciseHistoryApi getInstance() {
		if (instance == null) {
			instance = new ExerciseHistoryApi();
		}
		return instance;
	}

	/**
	 * 获取练习历史记录
	 * 
	 * @param context
	 * @param handler
	 * @param sessionId
	 * @param subjectId
	 * @param pageNum
	 * @param pageSize
	 */
	public void getExerciseHistory(Context context, Handler handler, String sessionId, int subjectId, int pageNum, int pageSize) {
		if (NetworkManager.isNetworkAvailable(context)) {

			Message message = new Message();
			message.what = R.id.doGetting;
			handler.sendMessage(message);

			HashMap<String, Object> request = new HashMap<String, Object>();
			addCommonParams(request);
			// Here the caller supplies the session id; getSchoolExerciseHistory reads it from
			// UserManager instead.
			request.put(AppConfig.sessionIdKey, sessionId);
			request.put(AppConfig.subjectIdKey, subjectId);
			request.put(AppConfig.pageNumKey, pageNum);
			request.put(AppConfig.pageSizeKey, pageSize);
			postRequest(context, "proxy.exercise.history.page.get", request, new ModelInfoTask(context, handler, new HistoryInfo()));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}

	/**
	 * 老学生拉取历史纪录
	 */
	public void getSchoolExerciseHistory(Context context, Handler handler, int subjectId, String useFor, int pageNum, int pageSie) {
		if (NetworkManager.isNetworkAvailable(context)) {

			Message message = new Message();
			message.what = R.id.doGetting;
			handler.sendMessage(message);

			HashMap<String, Object> request = new HashMap<String, Object>();
			addCommonParams(request);
			// The method name is the same as in getExerciseHistory. What sets this request apart
			// is the fixed app id "school" and the use value under AppConfig.useForAltKey.
			request.put(AppConfig.appIdKey, "school");
			request.put(AppConfig.sessionIdKey, UserManager.getInstance(context).getToken());
			request.put(AppConfig.subjectIdKey, subjectId);
			request.put(AppConfig.useForAltKey, useFor);
			request.put(AppConfig.pageNumKey, pageNum);
			request.put(AppConfig.pageSizeKey, pageSie);
			postRequest(context, "proxy.exercise.history.page.get", request, new ModelInfoTask(context, handler, new HistoryInfo()));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}

}
