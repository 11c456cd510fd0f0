/*
 * Asks the server for advert lists and has ModelInfoTask parse each reply into a new
 * ResultAdvertInfo for the caller's Handler. Both methods check the network first. When it is
 * available they may post a doGetting message to the handler, then fill the common parameters plus
 * the session id and call postRequest. Offline, only a checkNetwork toast appears and the handler
 * receives nothing.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ResultAdvertInfo;
import app.task.ModelInfoTask;

import java.util.HashMap;

public class AdvertApi extends BaseRequest {
	public static AdvertApi instance = new AdvertApi();
	
	/**
	 * The instance field is public and not final, so this method builds a new object if the field
	 * has been set to null. Otherwise it returns the object created when the class loaded.
	 */
	public static AdvertApi getInstance() {
		if (instance == null) {
			instance = new AdvertApi();
		}
		return instance;
	}

	//广告列表

	public void getAdvertList(Context context, Handler handler, String sessionId) {
		if (NetworkManager.isNetworkAvailable(context)) {

			Message message = new Message();
			message.what = R.id.doGetting;
			handler.sendMessage(message);

			HashMap<String, Object> params = new HashMap<String, Object>();
			addCommonParams(params);

            params.put(AppConfig.sessionIdKey, sessionId);

            postRequest(context, "advert.list.get", params,
                    new ModelInfoTask(context, handler, new ResultAdvertInfo()));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}

	/**
	 * 广告列表 for one certificate. showLoading sends doGetting first.
	 */
	public void requestAds(Context context, Handler handler, String sessionId, int certId, boolean showLoading) {
		if (NetworkManager.isNetworkAvailable(context)) {
			// With showLoading false the handler is not told to show loading, but the request is
			// still posted in the same way. The certId argument is then the only other difference
			// from getAdvertList.
			if (showLoading) {
				Message message = new Message();
				message.what = R.id.doGetting;
				handler.sendMessage(message);
			}

			HashMap<String, Object> params = new HashMap<String, Object>();
			addCommonParams(params);
			params.put(AppConfig.sessionIdKey, sessionId);
			params.put("certId", certId);

			postRequest(context, "advert.list.get", params,
					new ModelInfoTask(context, handler, new ResultAdvertInfo()));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}
}
