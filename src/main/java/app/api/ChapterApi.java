/*
 * Asks the server for the chapter summary of one subject through a shared singleton. getChapters
 * first sends doGetting to the caller's handler so the page can show progress. It then posts the
 * common parameters plus session, subject and useFor, with a ModelInfoTask built on that same
 * handler and an empty ChapterSummaryInfoNew.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.model.ChapterSummaryInfoNew;
import com.zaltevel.accountant369.ui.manager.AppConfig;

import java.util.HashMap;

import app.task.ModelInfoTask;

/**
 * 章节接口 of the chapter list (ui.student.ChapterListActivity): the chapters of a subject with
 * their sections and how many questions the user answered (useFor "1" standard, "2" VIP).
 */
public class ChapterApi extends BaseRequest {

	public static ChapterApi instance = new ChapterApi();

	public static ChapterApi getInstance() {
		if (instance == null) {
			instance = new ChapterApi();
		}
		return instance;
	}

	public void getChapters(Context context, Handler handler, String sessionId, int subjectId, String useFor) {
		if (NetworkManager.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);

			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			addCommonParams(paramsMap);
			paramsMap.put(AppConfig.sessionIdKey, sessionId);
			paramsMap.put(AppConfig.subjectIdKey, subjectId);
			paramsMap.put(AppConfig.useForKey, useFor);
			postRequest(context, "proxy.chapter.exercises.summary.get", paramsMap,
					new ModelInfoTask(context, handler, new ChapterSummaryInfoNew()));
		} else {
			// Offline the handler gets no message at all, not even doGetting; the user sees only
			// the check-network toast.
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}
}
