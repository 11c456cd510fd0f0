/*
 * Fetches the chapter exercise summary for one subject. When online, it logs the call, tells the
 * handler a request is starting, and builds the client-identity, session and subject parameters.
 * It sends them through AspireUtils.loadUrl with a YSParser that holds a fresh ChapterSummaryInfo.
 * When offline, it logs and shows a toast instead.
 */
package com.zaltevel.accountant369.ui.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.Validate;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ChapterSummaryInfo;
import com.zaltevel.accountant369.ui.network.dataParser.YSParser;

import java.util.HashMap;

public class ApiChapter extends ApiRequest {

	public static ApiChapter instance = new ApiChapter();

	/**
	 * Returns the shared instance, and rebuilds it only if the public field was set to null.
	 */
	public static ApiChapter getInstance() {
		if (instance == null) {
			instance = new ApiChapter();
		}
		return instance;
	}

	public void exercisesSummaryGet(Context stActivity, Handler handler,
			String sessionid, int subjectId) {
		if (NetworkManager.isNetworkAvailable(stActivity)) {
			Log.v("api request:", "proxy.chapter.exercises.summary.get ... ");
			Message message = new Message();
			message.what = R.id.doGetting;
			// The handler must be non-null, because this message is sent before any parameter is
			// built.
			handler.sendMessage(message);
			HashMap<String, Object> requestParams = new HashMap<String, Object>();

			requestParams.put(AppConfig.appIdKey, AppConfig.clientPlatform);
			requestParams
					.put(AppConfig.clientVersionKey, AppConfig.clientVersion);
			requestParams.put(AppConfig.channelKey, AppConfig.channelValue);
			requestParams.put(AppConfig.sessionIdKey, sessionid);
			requestParams.put(AppConfig.subjectIdKey, subjectId);
			YSParser ysParser = new YSParser(stActivity, handler, new ChapterSummaryInfo());
			AspireUtils.loadUrl(stActivity,
					"https://www.service.example/app-proxy/jsonrpc/proxy.chapter.exercises.summary.get", requestParams,
					"proxy.chapter.exercises.summary.get", ysParser);
			
		} else {
			// No message reaches the handler in this branch, so a screen that is waiting gets only
			// the toast.
			Log.v("api request:", "proxy.chapter.exercises.summary.get network error...");
			Validate.Toast(stActivity, R.string.checkNetwork);
		}

	}
}
