/*
 * Builds JSON-RPC style request envelopes and queues them on the application's Volley queue. send
 * is the public entry and calls only postJsonRequest. Both post methods wrap method, params, a
 * fixed id and a version into one JSON object and take the response class from the callback's
 * current model. Both also turn off caching and allow one 3-second try with no retries. The
 * callback must return a non-null model before the request is built.
 */
package net;

import android.content.Context;

import app.net.ClickListener;

import com.MyApplication;
import com.android.volley.DefaultRetryPolicy;
import com.google.gson.Gson;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ModelInfo;

import java.util.HashMap;
import java.util.Map;

public class VolleyNetwork {

	private static final String TAG = "VolleyNetwork";

	/**
	 * Per-try timeout in milliseconds; with 0 retries and a backoff multiplier of 1.0,
	 * DefaultRetryPolicy gives a single 3000 ms attempt.
	 */
	private static final int TIMEOUT_MS = 3000;
	protected static void postJsonRequest(String url, String method, Map<String, Object> params, final ClickListener callback) {

		Map<String, Object> infoJsonData = new HashMap<String, Object>();
		infoJsonData.put("id", AppConfig.defaultStatusCode);
		infoJsonData.put("method", method);
		infoJsonData.put("jsonrpc", AppConfig.apiVersion);
		infoJsonData.put("params", params);
		Gson gson = new Gson();
		String json = gson.toJson(infoJsonData);
		LogUtil.debug(TAG, "json url:" + url + " postData=" + json);
		final ModelInfo modelInfo = callback.getModelInfo();
		// The runtime class of the callback's model decides what Gson parses into, so a subclass
		// instance yields that subclass.
		Class<ModelInfo> clazz = (Class<ModelInfo>) modelInfo.getClass();
		// Successes go to parseResponse and failures to parseErrorResponse with a status, unlike
		// postGsonRequest, where failures also reach parseResponse.
		GsonObjectRequest<ModelInfo> request = new GsonObjectRequest<>(url, clazz,json, new ParseSuccessListener(callback), new ParseErrorListener(callback, modelInfo));
		request.setShouldCache(false);
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1.0f));
		MyApplication.getInstance().addToRequestQueue(request, TAG);
	}

	/**
	 * POST一个gsonRequest
	 * @param url
	 * @param method
	 * @param params
	 * @param callback
	 */
	protected static void postGsonRequest(String url, String method, Map<String, Object> params, final ClickListener callback) {

		Map<String, Object> infoJsonData = new HashMap<String, Object>();
		infoJsonData.put("id", AppConfig.defaultStatusCode);
		infoJsonData.put("method", method);
		infoJsonData.put("jsonrpc", AppConfig.apiVersion);
		infoJsonData.put("params", params);
		Gson gson = new Gson();
		String json = gson.toJson(infoJsonData);
		final ModelInfo modelInfo = callback.getModelInfo();
		Class<ModelInfo> clazz = (Class<ModelInfo>) modelInfo.getClass();
		GsonRequest<ModelInfo> request = new GsonRequest<>(url, clazz,json, new LoggingSuccessListener(callback), new FallbackErrorListener(callback, modelInfo));
		request.setShouldCache(false);
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1.0f));
		MyApplication.getInstance().addToRequestQueue(request, TAG);
	}


	// 方法入口。真正的通信请求入口
	public static void send(Context context, String url, Map<String, Object> params, String method, final ClickListener callback) {
		postJsonRequest(url, method, params, callback);
	}
}
