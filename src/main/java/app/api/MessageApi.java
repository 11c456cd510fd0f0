/*
 * Wraps two push-message calls on a shared singleton: updateMessageState sets the state of one
 * message for a user, and getMessageList fetches a page of messages for a session. Both follow one
 * shape: send doGetting to the caller's handler, build the common parameters plus their own, then
 * post with a ModelInfoTask holding that handler and an empty result model (ResultStateInfo or
 * ResultPushMessageList).
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ResultStateInfo;

import java.util.HashMap;

import app.task.ModelInfoTask;

/**
 * 推送消息接口 (消息阅读状态)。
 */
public class MessageApi extends BaseRequest {

	public static MessageApi instance = new MessageApi();

	public static MessageApi getInstance() {
		if (instance == null) {
			instance = new MessageApi();
		}
		return instance;
	}

	/**
	 * 更新消息状态，state "r" 为已读
	 */
	public void updateMessageState(Context context, Handler handler, String userId,
			String messageId, String state) {
		if (NetworkManager.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);

			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			addCommonParams(paramsMap);
			// The update is keyed by user id, while the list call below is keyed by session id.
			paramsMap.put(AppConfig.userIdKey, userId);
			paramsMap.put("messageId", messageId);
			paramsMap.put("state", state);
			postRequest(context, "message.state.update", paramsMap,
					new ModelInfoTask(context, handler, new ResultStateInfo()));
		} else {
			// Offline neither call sends a handler message; the toast text is resolved here from
			// the string resource.
			DialogUtils.showToast(context, context.getString(R.string.checkNetwork));
		}
	}

	/**
	 * 推送消息分页列表
	 */
	public void getMessageList(Context context, Handler handler, String sessionId, int pageNum, int pageSize) {
		if (NetworkManager.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);

			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			addCommonParams(paramsMap);
			paramsMap.put(AppConfig.sessionIdKey, sessionId);
			paramsMap.put(AppConfig.pageNumKey, pageNum);
			paramsMap.put(AppConfig.pageSizeKey, pageSize);
			postRequest(context, "message.page.get", paramsMap,
					new ModelInfoTask(context, handler, new com.zaltevel.accountant369.model.ResultPushMessageList()));
		} else {
			DialogUtils.showToast(context, context.getString(R.string.checkNetwork));
		}
	}
}
