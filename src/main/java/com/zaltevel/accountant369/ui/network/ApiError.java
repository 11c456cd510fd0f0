/*
 * Issues two calls: an error home-page load and a question clear. homePageLoad sends fixed subject
 * ids, first-page paging and the caller's session id, and parses the reply into ErrorHomepageInfo
 * through YSParser. questionClear sends the client and session parameters and relies on the inner
 * SubIParser. SubIParser reads a DeleteQuestionInfo and posts clearWrong or StateChangeError.
 */
package com.zaltevel.accountant369.ui.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.Validate;
import app.net.HttpJsonParser;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.framework.util.json.stream.JsonStreamReader;
import com.zaltevel.accountant369.framework.util.json.stream.UniformErrorException;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.DeleteQuestionInfo;
import com.zaltevel.accountant369.ui.model.ErrorHomepageInfo;
import com.zaltevel.accountant369.ui.network.dataParser.YSParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApiError extends ApiRequest
{
	public static ApiError instance = new ApiError();

	/**
	 * Returns the shared instance, and rebuilds it only if the public field was set to null.
	 */
	public static ApiError getInstance()
	{
		if (instance == null)
		{
			instance = new ApiError();
		}

		return instance;
	}

	public void homePageLoad(Context context, Handler handler, String sessionid)
	{
		if (NetworkManager.isNetworkAvailable(context))
		{
			Message message = new Message();
			message.what = R.id.doGetting;
			handler.sendMessage(message);
			// Subject ids are fixed at 1, 2 and 3, and paging at page 1 with 15 entries.
			List<Integer> intlist = new ArrayList<Integer>();
			intlist.add(1);
			intlist.add(2);
			intlist.add(3);

			HashMap<String, Object> requestParams = new HashMap<String, Object>();

			requestParams.put(AppConfig.appIdKey, AppConfig.clientPlatform);
			requestParams.put(AppConfig.clientVersionKey, AppConfig.clientVersion);
			requestParams.put(AppConfig.channelKey, AppConfig.channelValue);

			requestParams.put("subjectIds", intlist);
			// Here the session id comes from the caller rather than from UserDb.
			requestParams.put(AppConfig.sessionIdKey, sessionid);

			requestParams.put(AppConfig.pageNumKey, 1);
			requestParams.put(AppConfig.pageSizeKey, 15);

			YSParser ysParser = new YSParser(context, handler, new ErrorHomepageInfo());

			AspireUtils.loadUrl(context, "https://www.service.example/app-proxy/jsonrpc/error.home.page.load", requestParams, "error.home.page.load", ysParser);
		} else
		{
			Validate.Toast(context, R.string.checkNetwork);
		}

	}

	private void questionClear(Context context, Handler handler, String sessionid)
	{
		if (NetworkManager.isNetworkAvailable(context))
		{
			Message message = new Message();
			message.what = R.id.doGetting;
			handler.sendMessage(message);

			HashMap<String, Object> requestParams = new HashMap<String, Object>();

			requestParams.put(AppConfig.appIdKey, AppConfig.clientPlatform);
			requestParams.put(AppConfig.clientVersionKey, AppConfig.clientVersion);
			requestParams.put(AppConfig.channelKey, AppConfig.channelValue);
			requestParams.put(AppConfig.sessionIdKey, sessionid);

			SubIParser loginParser = new SubIParser(context, handler);

			AspireUtils.loadUrl(context, "https://www.service.example/app-proxy/jsonrpc/error.question.clear", requestParams, "error.question.clear", loginParser);

		} else
		{
			Validate.Toast(context, R.string.checkNetwork);
		}
	}
	
	/**
	 * Parses the clear reply; it always returns true and reports the outcome only through handler
	 * messages.
	 */
	class SubIParser extends HttpJsonParser
	{
		Context context;
		Handler mHandler;

		public SubIParser(Context context, Handler handler)
		{
			super(context);
			this.context = context;
			mHandler = handler;
		}

		@Override
		protected boolean parseJsonData(JsonStreamReader jsonObjectReader, String cmd, boolean isdata) throws UniformErrorException
		{
			DeleteQuestionInfo sinfo = new DeleteQuestionInfo();
			try
			{
				jsonObjectReader.readObject(sinfo);
			} catch (IOException e1)
			{
				// A read failure is printed and ignored, so the checks below run on whatever was
				// read, and a null result leads to the failure branch.
				e1.printStackTrace();
			}

			try
			{
				// Success depends only on a non-null result; the error field is used only to build
				// the failure text.
				if (sinfo.result != null)
				{
					Message msg = new Message();
					msg.what = R.id.clearWrong;
					mHandler.sendMessage(msg);
				} else
				{
					Message msg = new Message();
					msg.what = R.id.StateChangeError;
					// The fixed text is followed by the server's error message when there is one,
					// or by nothing, so obj is never null here.
					msg.obj = "清空失败,请稍候重试." + (sinfo.error != null ? sinfo.error.message : "");
					mHandler.sendMessage(msg);
				}

			} catch (Exception ex)
			{
				// Any exception while building or sending the message is printed and swallowed, so
				// the handler may then get nothing.
				ex.printStackTrace();
			}

			return true;
		}
	};

}
