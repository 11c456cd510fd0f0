package app.api;

import android.content.Context;
import android.os.Handler;

import app.task.ModelInfoTask;

import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo;

import java.util.HashMap;

public class FreeExerciseApi extends BaseRequest {

	public static FreeExerciseApi instance = new FreeExerciseApi();

	public static FreeExerciseApi getInstance() {
		if (instance == null) {
			instance = new FreeExerciseApi();
		}
		return instance;
	}

	/**
	 * 获取专项免费练习
	 * 
	 * @param sessionId
	 * @param subjectId
	 * @param count
	 * @param requestCode
	 */
	public void loadFreeExercises(Context context, Handler handler, String sessionId, int subjectId, int count, int requestCode) {
		// There is no network check or doGetting message. count goes under the literal key
		// "count", and requestCode is passed on to ModelInfoTask.
		HashMap<String, Object> request = new HashMap<String, Object>();
		addCommonParams(request);
		request.put(AppConfig.sessionIdKey, sessionId);
		request.put(AppConfig.subjectIdKey, subjectId);
		request.put("count", count);
		postRequest(context, "proxy.free.exercises.load", request, new ModelInfoTask(context, handler, new ExamloadPaperInfo(), requestCode));
	}

}
