/*
 * Loads the study-card courses offered for one certificate through a shared singleton.
 * requestStudyCard sends doGetting to the caller's handler, then posts the common parameters with
 * user id and certId. The reply goes to a ModelInfoTask built on that handler with an empty
 * ResultCourseList; offline it only shows the check-network toast.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.model.ResultCourseList;
import com.zaltevel.accountant369.ui.manager.AppConfig;

import java.util.HashMap;

import app.task.ModelInfoTask;

/**
 * 学习卡接口: the study-card courses on sale for a certificate.
 */
public class StudyCardApi extends BaseRequest {

	public static StudyCardApi instance = new StudyCardApi();

	public static StudyCardApi getInstance() {
		if (instance == null) {
			instance = new StudyCardApi();
		}
		return instance;
	}

	public void requestStudyCard(Context context, Handler handler, String userId, int certId) {
		if (NetworkManager.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);

			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			addCommonParams(paramsMap);
			// Keyed by user id, unlike the session-keyed calls such as getChapters or getRankList.
			paramsMap.put(AppConfig.userIdKey, userId);
			paramsMap.put("certId", certId);
			postRequest(context, "studycard.course.list", paramsMap,
					new ModelInfoTask(context, handler, new ResultCourseList()));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}
}
