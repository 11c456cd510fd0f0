/*
 * Posts the two sign-in calls: logging in with a code through oauth.login.by.weixin and binding an
 * account through oauth.userinfo.unionid.bind. Both check connectivity and show the checkNetwork
 * toast when offline. Otherwise they send doGetting to the handler and post with a ModelInfoTask
 * holding a new UserInfo. Neither adds a session id to its params.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.ui.model.UserInfo;

import java.util.HashMap;

import app.task.ModelInfoTask;

public class LoginRequest extends BaseRequest{

	private static LoginRequest instance = new LoginRequest();

	public static LoginRequest getInstance() {
		if(instance == null){
			instance = new LoginRequest();
		}
		return instance;
	}
	
	public void loginByWeixin(Context context, Handler handler, String code) {
		if(NetworkManager.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);
			
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			addCommonParams(paramsMap);
			paramsMap.put("code", code);
			postRequest(context, "oauth.login.by.weixin", paramsMap, new ModelInfoTask(context, handler, new UserInfo()));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}
	
	/**
	 * The mobile, password and validateCode values travel in one request together with openId and
	 * accessToken, all put in as given with no null or empty checks here.
	 */
	public void bindUnionId(Context context, Handler handler, String type, String mobile, String password, String validateCode, String openId, String accessToken) {
		if(NetworkManager.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);

			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			addCommonParams(paramsMap);
			paramsMap.put("type", type);
			paramsMap.put("mobile", mobile);
			paramsMap.put("password", password);
			paramsMap.put("validateCode", validateCode);
			paramsMap.put("openId", openId);
			paramsMap.put("accessToken", accessToken);
			postRequest(context, "oauth.userinfo.unionid.bind", paramsMap, new ModelInfoTask(context, handler, new UserInfo()));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}
}
