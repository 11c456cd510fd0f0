/*
 * Asks the server to send a password reset email. After a network check it posts doGetting to the
 * caller's Handler, sends the address with the common parameters, and hands the reply to
 * ModelInfoTask as ResultStateInfo. When offline it shows the checkNetwork toast instead.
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

import app.task.ModelInfoTask;

import java.util.HashMap;

public class EmailApi extends BaseRequest {

	public static EmailApi instance = new EmailApi();

	public static EmailApi getInstance() {
		if (instance == null) {
			instance = new EmailApi();
		}
		return instance;
	}

	/**
	 * 邮箱发送验证网址
	 */
	public void sendPasswordResetEmail(Context context, Handler handler, String email) {

		if (NetworkManager.isNetworkAvailable(context)) {

			Message message = new Message();
			message.what = R.id.doGetting;
			handler.sendMessage(message);

			HashMap<String, Object> request = new HashMap<String, Object>();
			addCommonParams(request);
			// No session key is added; the address is the only value specific to this request.
			request.put(AppConfig.emailKey, email);
			postRequest(context, "email.pwd.reset.send", request, new ModelInfoTask(context, handler, new ResultStateInfo()));

		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}

}
