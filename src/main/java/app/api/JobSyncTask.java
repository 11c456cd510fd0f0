/*
 * Fetches one page of a class's exercise history for the class-exercise list through a shared
 * singleton. requestJobs first sends doGetting to the caller's handler. It then posts the common
 * parameters with session, classId, the fixed useFor "h" and the paging values, attaching a
 * ModelInfoTask built on that handler and an empty HistoryInfo.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.HistoryInfo;

import java.util.HashMap;

import app.task.ModelInfoTask;

/**
 * 班级练习 of the class-exercise list (ui.student.ClassExerciseListActivity): one page of a
 * class's jobs with the user's state of each (the class-job history, useFor "h").
 */
public class JobSyncTask extends BaseRequest {

	public static JobSyncTask instance = new JobSyncTask();

	public static JobSyncTask getInstance() {
		if (instance == null) {
			instance = new JobSyncTask();
		}
		return instance;
	}

	public void requestJobs(Context context, Handler handler, String classId, String sessionId, int pageNum, int pageSize) {
		if (NetworkManager.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);

			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			addCommonParams(paramsMap);
			paramsMap.put(AppConfig.sessionIdKey, sessionId);
			paramsMap.put("classId", classId);
			paramsMap.put(AppConfig.useForKey, "h");
			// pageNum and pageSize go to the server unchanged; no range check happens here.
			paramsMap.put(AppConfig.pageNumKey, pageNum);
			paramsMap.put(AppConfig.pageSizeKey, pageSize);
			postRequest(context, "proxy.exercise.history.page.get", paramsMap,
					new ModelInfoTask(context, handler, new HistoryInfo()));
		} else {
			// Without a network the handler receives nothing; only the check-network toast
			// appears.
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}
}
