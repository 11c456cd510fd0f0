/*
 * Submits a feedback message together with contact details. After a network check it posts
 * doGetting to the caller's Handler and sends the common parameters plus app id, session, content
 * and contact. ModelInfoTask delivers the reply as RegisterCodeInfo, and when offline the
 * checkNetwork toast is shown instead.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.RegisterCodeInfo;

import app.task.ModelInfoTask;

import java.util.HashMap;

public class FeedbackApi extends BaseRequest {

	public static FeedbackApi instance = new FeedbackApi();

	public static FeedbackApi getInstance() {
		if (instance == null) {
			instance = new FeedbackApi();
		}
		return instance;
	}

	/**
	 * 添加反馈意见
	 */
	public void addFeedback(Context context, Handler handler, String sessionId, String content, String contact) {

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
			request.put(AppConfig.contentKey, content);
			request.put(AppConfig.contactKey, contact);
			// Content and contact are sent as given, with no length or empty check here.
			postRequest(context, "feedback.add", request, new ModelInfoTask(context, handler, new RegisterCodeInfo()));

		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}

}
