/*
 * Asks the server whether an invite code can be used. After a network check it posts doGetting to
 * the caller's Handler and sends the code and the session id with the common parameters.
 * ModelInfoTask delivers the reply as VerificationAccSchoolInfo, and when offline the checkNetwork
 * toast is shown instead.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.VerificationAccSchoolInfo;

import app.task.ModelInfoTask;

import java.util.HashMap;

public class InviteCodeApi extends BaseRequest {

	public static InviteCodeApi instance = new InviteCodeApi();

	public static InviteCodeApi getInstance() {
		if (instance == null) {
			instance = new InviteCodeApi();
		}
		return instance;
	}

	/**
	 * 检测邀请码是否可用
	 * 
	 * @param sid
	 * @param inviteCode
	 */
	public void checkInviteCode(Context context, Handler handler, String sid, String inviteCode) {
		if (NetworkManager.isNetworkAvailable(context)) {

			Message message = new Message();
			message.what = R.id.doGetting;
			handler.sendMessage(message);

			HashMap<String, Object> request = new HashMap<String, Object>();
			addCommonParams(request);
			request.put(AppConfig.inviteCodeKey, inviteCode);
			// The sid argument is put under AppConfig.sessionIdKey, the same key the other calls
			// use for the session.
			request.put(AppConfig.sessionIdKey, sid);
			postRequest(context, "proxy.invite.code.check", request, new ModelInfoTask(context, handler, new VerificationAccSchoolInfo()));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}

	}
}
