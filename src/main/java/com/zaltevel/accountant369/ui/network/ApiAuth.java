/*
 * Sends the login call. Once the device is online, it tells the handler a request is starting and
 * builds a map of client identity plus credentials. It then passes that map to AspireUtils.loadUrl
 * with a YSParser that holds the handler and a fresh LoginInfo.
 */
package com.zaltevel.accountant369.ui.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.Validate;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.LoginInfo;
import com.zaltevel.accountant369.ui.network.dataParser.YSParser;

import java.util.HashMap;

public class ApiAuth extends ApiRequest
{
	public static ApiAuth instance = new ApiAuth();

	/**
	 * Returns the shared instance, and rebuilds it only if the public field was set to null.
	 */
	public static ApiAuth getInstance() 
	{
		if (instance == null)
		{
			instance = new ApiAuth();
		}
		
		return instance;
	}

	/**
	 * 登录
	 */
	public void login(Context stActivity, Handler handler, String loginid, String sltpassword, String salt) 
	{
		// When the device is offline, only a toast is shown and the handler gets no message at
		// all, so callers must not wait for one.
		if (NetworkManager.isNetworkAvailable(stActivity)) 
		{
			Message message = new Message();
    		message.what = R.id.doGetting;
    		// The handler must be non-null, because this message is sent before any parameter is
    		// built.
    		handler.sendMessage(message);
    		
			HashMap<String, Object> requestParams = new HashMap<String, Object>();

			requestParams.put(AppConfig.appIdKey, AppConfig.clientPlatform);
			requestParams.put(AppConfig.clientVersionKey, AppConfig.clientVersion);
			requestParams.put(AppConfig.channelKey, AppConfig.channelValue);
			requestParams.put(AppConfig.loginIdKey, loginid);
			// The password goes out already salted, together with the salt itself; this method
			// does no hashing.
			requestParams.put(AppConfig.saltedPasswordKey, sltpassword);
			requestParams.put(AppConfig.saltKey, salt);
			YSParser ysParser = new YSParser(stActivity, handler, new LoginInfo());
			AspireUtils.loadUrl(stActivity, "https://www.service.example/app-proxy/jsonrpc/auth.login", requestParams, "auth.login", ysParser);
		} 
		else 
		{
			Validate.Toast(stActivity, R.string.checkNetwork);
		}
	}
}
