/*
 * Gives API request classes a shared way to fill and send parameters. addCommonParams and
 * addDeviceParams write fixed client fields and a lazily fetched device identifier into the
 * caller's map. postRequest then hands the map and a parser to VolleyNetwork, with the RPC method
 * name appended to the endpoint path and also passed on separately.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import com.MyApplication;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.ui.manager.AppConfig;

import net.VolleyNetwork;

import java.util.HashMap;
import java.util.Map;

import app.net.HttpJsonParser;

/**
 * @Description: 基础的参数设置
 */
public class BaseRequest {

	/**
	 * 用户的IMEI
	 */
	private static String imei = "";  

	/**
	 * 返回的IMEI，首次调用时获取并缓存
	 * @return
	 */
	private static String getImei() {
		// The cached value is reused only once it is non-empty, so an empty result from
		// StringUtils.getImei is fetched again on the next call.
		if(!TextUtils.isEmpty(imei)){
			return imei;
		} else {
			imei = StringUtils.getImei(MyApplication.getInstance());
			return imei;
		}
	}

	/**
	 * @Description: 添加基础的参数到请求中
	 */
	protected Map<String, Object> addCommonParams(Map<String, Object> params){
		String getimei = getImei();
		// Fills the caller's map in place and returns that same map, so callers may ignore the
		// result; keys already present under these names are overwritten.
		params.put(AppConfig.clientVersionKey, AppConfig.clientVersion);
		params.put(AppConfig.channelKey, AppConfig.channelValue);
		params.put("imei", getimei);
		return params;
	}
	/**
	 * @Description: 给 Device请求 添加额外的参数
	 */
	protected Map<String, Object> addDeviceParams(Map<String, Object> params){
		String getimei = getImei();
		params.put("imei", getimei);
		params.put(AppConfig.appIdKey, AppConfig.clientPlatform);
		params.put(AppConfig.clientVersionKey, AppConfig.clientVersion);
		params.put(AppConfig.channelKey, AppConfig.channelValue);
		return params;
	}

	/**
	 * @Description: 与服务器通信的方法
	 */
	protected void postRequest(Context context, String method, HashMap<String, Object> requestParams, HttpJsonParser parser) {
		VolleyNetwork.send(context, "https://www.service.example/app-proxy/jsonrpc/" + method, requestParams, method, parser);
	}

}
