/*
 * Shared base for the API classes: it supplies the common client fields and a helper that sends a
 * named JSON-RPC method.
 */
package com.zaltevel.accountant369.ui.network;

import android.content.Context;

import app.net.HttpJsonParser;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.ui.manager.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class ApiRequest {

	// 获取公共参数
	public Map<String, Object> getPublicParams(Map<String, Object> params) {
		params.put(AppConfig.appIdKey, AppConfig.clientPlatform);
		params.put(AppConfig.clientVersionKey, AppConfig.clientVersion);
		params.put(AppConfig.channelKey, AppConfig.channelValue);
		return params;
	}

	// 网络请求
	protected void request(Context mContext, String url,
			HashMap<String, Object> params, HttpJsonParser clientParser){
		AspireUtils.loadUrl(mContext,"https://www.app-proxy.example/app-proxy/jsonrpc/" + url,params,url,clientParser);
	}

}
