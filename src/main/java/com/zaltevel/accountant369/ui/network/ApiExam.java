/*
 * Loads the exercise home page and exam papers for a subject. Both calls put client identity,
 * session and subject id into a map and send it through AspireUtils.loadUrl with a YSParser
 * holding a fresh model. That model is ExerciseHomePageInfo for the home page and ExamPaperInfo
 * for paper pages. Only paperPageGet checks the network and sends doGetting first.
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
import com.zaltevel.accountant369.ui.model.ExamPaperInfo;
import com.zaltevel.accountant369.ui.model.ExerciseHomePageInfo;
import com.zaltevel.accountant369.ui.network.dataParser.YSParser;

import java.util.HashMap;

public class ApiExam extends ApiRequest{

	public static ApiExam instance = new ApiExam();

	/**
	 * Returns the shared instance, and rebuilds it only if the public field was set to null.
	 */
	public static ApiExam getInstance()
	{
		if (instance == null){
			instance = new ApiExam();
		}
		return instance;
	}

	public void exercisesHomePageLoad(Context context,Handler handler,String sessionid,int subjectId) {
		
		// No network check or doGetting message comes before this request, so nothing is sent to
		// the handler ahead of it.
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		
		requestParams.put(AppConfig.appIdKey, AppConfig.clientPlatform);
		requestParams
				.put(AppConfig.clientVersionKey,AppConfig.clientVersion);
		requestParams.put(AppConfig.channelKey, AppConfig.channelValue);
		requestParams.put(AppConfig.subjectIdKey, subjectId);
		requestParams.put(AppConfig.sessionIdKey, sessionid);
		
		YSParser ysParser = new YSParser(context, handler, new ExerciseHomePageInfo());
		AspireUtils.loadUrl(context,
				"https://www.service.example/app-proxy/jsonrpc/proxy.exam.exercises.home.page.load", requestParams,
				"proxy.exam.exercises.home.page.load", ysParser);
	}
	
	public void paperPageGet(Context context,Handler handler,String sessionid, String useFor,int subjectId, int pagenum, int pagesize) {
		
		if (NetworkManager.isNetworkAvailable(context)) {
			Message message = new Message();
			message.what = R.id.doGetting;
			handler.sendMessage(message);
		
			HashMap<String, Object> requestParams = new HashMap<String, Object>();
			
			// The app id key carries the literal value exam here instead of
			// AppConfig.clientPlatform.
			requestParams.put(AppConfig.appIdKey, "exam");
			requestParams
					.put(AppConfig.clientVersionKey,AppConfig.clientVersion);
			requestParams.put(AppConfig.channelKey, AppConfig.channelValue);
			requestParams.put(AppConfig.sessionIdKey, sessionid);
			// useFor, pagenum and pagesize are forwarded as given, with no range or null check.
			requestParams.put(AppConfig.useForKey, useFor);
			requestParams.put(AppConfig.subjectIdKey, subjectId);
			requestParams.put(AppConfig.pageNumKey, pagenum);
			requestParams.put(AppConfig.pageSizeKey, pagesize);
			
			YSParser ysParser = new YSParser(context, handler, new ExamPaperInfo());
			AspireUtils.loadUrl(context,
					"https://www.service.example/app-proxy/jsonrpc/proxy.exam.paper.page.get", requestParams,
					"proxy.exam.paper.page.get", ysParser);
		} else {
			// When offline, only a toast appears and the handler receives nothing.
			Validate.Toast(context, R.string.checkNetwork);
		}
		
	}
}
