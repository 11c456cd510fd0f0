/*
 * Sends a login request built from a login id, a password and a salt, and hands the reply to
 * ModelInfoTask, which fills a new UserInfo for the caller's Handler. When the network is down,
 * only a checkNetwork toast is shown.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.UserInfo;
import app.task.ModelInfoTask;

import java.util.HashMap;

public class AuthApi extends BaseRequest {
	public static AuthApi instance = new AuthApi();
	
	public static AuthApi getInstance() {
		if (instance == null) {
			instance = new AuthApi();
		}
		return instance;
	}

	//登录接口

	public void login(Context context, Handler handler, String userName, String password, String salt) {
		if (NetworkManager.isNetworkAvailable(context)) {

			Message message = new Message();
			// doGetting is queued to the handler before the parameters are built, so the loading
			// state begins ahead of the request.
			message.what = R.id.doGetting;
			handler.sendMessage(message);

			HashMap<String, Object> params = new HashMap<String, Object>();
			addCommonParams(params);
			// No session id is added, so this request rests on the credentials alone.
			params.put(AppConfig.loginIdKey, userName);
			// The password goes under the salted-password key, next to its salt. Any salting
			// happens before this call, not here.
			params.put(AppConfig.saltedPasswordKey, password);
			params.put(AppConfig.saltKey, salt);

            postRequest(context, "auth.login", params, new ModelInfoTask(context, handler, new UserInfo()));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}
}
