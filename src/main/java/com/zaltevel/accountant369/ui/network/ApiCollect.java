/*
 * Loads the collection home page and clears the collection. homePageLoad reads the session id from
 * UserDb, sends fixed subject ids and paging, and parses the reply into ErrorHomepageInfo through
 * YSParser. clear signals startClear, sends the session and client parameters, and relies on the
 * inner ClearParser. ClearParser fills a BasicRespInfo and posts ClearSuccess or doError to the
 * handler.
 */
package com.zaltevel.accountant369.ui.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.UserDb;
import com.zaltevel.accountant369.framework.accutils.Validate;
import app.net.HttpJsonParser;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.framework.util.json.stream.JsonStreamReader;
import com.zaltevel.accountant369.framework.util.json.stream.UniformErrorException;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.BasicRespInfo;
import com.zaltevel.accountant369.ui.model.ErrorHomepageInfo;
import com.zaltevel.accountant369.ui.network.dataParser.YSParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiCollect extends ApiRequest {

	public static ApiCollect instance = new ApiCollect();

	/**
	 * Returns the shared instance, and rebuilds it only if the public field was set to null.
	 */
	public static ApiCollect getInstance() {
		if (instance == null) {
			instance = new ApiCollect();
		}
		return instance;
	}

	public void homePageLoad(Context context, Handler handler) {
		if (NetworkManager.isNetworkAvailable(context)) {
			Message message = new Message();
			message.what = R.id.doGetting;
			handler.sendMessage(message);
			// The subject ids are fixed at 1, 2 and 3, and callers cannot choose them.
			List<Integer> intlist = new ArrayList<Integer>();
			intlist.add(1);
			intlist.add(2);
			intlist.add(3);

			HashMap<String, Object> requestParams = new HashMap<String, Object>();

			requestParams.put(AppConfig.appIdKey, AppConfig.clientPlatform);
			requestParams.put(AppConfig.clientVersionKey, AppConfig.clientVersion);
			requestParams.put(AppConfig.channelKey, AppConfig.channelValue);

			// The session id is read from UserDb at call time instead of being passed in.
			requestParams.put(AppConfig.sessionIdKey, UserDb.getUserDb(context).getSessionId());
			requestParams.put("subjectIds", intlist);

			// This method always asks for page 1 with 15 entries; later pages cannot be requested
			// through it.
			requestParams.put(AppConfig.pageNumKey, 1);
			requestParams.put(AppConfig.pageSizeKey, 15);

			YSParser ysParser = new YSParser(context, handler, new ErrorHomepageInfo());

			AspireUtils.loadUrl(context, "https://www.service.example/app-proxy/jsonrpc/collect.home.page.load", requestParams, "collect.home.page.load", ysParser);
		} else {
			Validate.Toast(context, R.string.checkNetwork);
		}

	}

	public void clear(Context context, Handler handler) {
		if (NetworkManager.isNetworkAvailable(context)) {
			Message msg = new Message();
			// startClear, not doGetting, marks the start of this call, so the handler sees a
			// different code from the one a load sends.
			msg.what = R.id.startClear;
			handler.sendMessage(msg);
			Map<String, Object> requestParams = new HashMap<String, Object>();
			requestParams.put(AppConfig.sessionIdKey, UserDb.getUserDb(context).getSessionId());
			requestParams.put(AppConfig.appIdKey, AppConfig.clientPlatform);
			requestParams.put(AppConfig.clientVersionKey, AppConfig.clientVersion);
			requestParams.put(AppConfig.channelKey, AppConfig.channelValue);

			ClearParser loginParser = new ClearParser(context, handler);

			AspireUtils.loadUrl(context, "https://www.service.example/app-proxy/jsonrpc/collect.clear", requestParams, "collect.clear", loginParser);

		} else {
			Validate.Toast(context, R.string.checkNetwork);
		}
	}
	

	
		/**
		 * Handles the clear reply and always returns true; the outcome is reported only through
		 * the handler message.
		 */
		class ClearParser extends HttpJsonParser {
			
			Handler mHandler;
			Context context;
			public ClearParser(Context context,Handler handler) {
				super(context);
			    this.context   = context;
			    mHandler       = handler;
			    
			}

			@Override
			protected boolean parseJsonData(JsonStreamReader jsonObjectReader,
					String cmd, boolean isdata) throws UniformErrorException {
				BasicRespInfo info = new BasicRespInfo();
				try {
					jsonObjectReader.readObject(info);
				} catch (IOException e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				// The filled BasicRespInfo goes along as obj for both outcomes.
				msg.what = info.checkResult() ? R.id.ClearSuccess : R.id.doError;
				msg.obj = info;
				mHandler.sendMessage(msg);
				return true;
			}
		};

}
