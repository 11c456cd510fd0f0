/*
 * Fetches one page of news items through the news.page.get method. pageGet checks for a network,
 * posts doGetting to the handler, and fills the map with the AppConfig client fields, the session
 * id, the news type and the paging values. It passes the map to AspireUtils.loadUrl with a
 * YSParser carrying the handler and a new NewsPageInfo. Offline it only shows the checkNetwork
 * toast.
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
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.NewsPageInfo;
import com.zaltevel.accountant369.ui.network.dataParser.YSParser;

import java.util.HashMap;

/**
 * 资讯
 * 
 */
public class ApiNews extends ApiRequest {
	public static ApiNews instance = new ApiNews();
	
	public static ApiNews getInstance(){
		if(instance == null) {
			instance = new ApiNews();
		}
		return instance;
	}

	//获取资讯列表
	public void pageGet(Context mContext, Handler mHandler, String sessionId,
			String type, int pageNum, int pageSize){
		if(NetworkManager.isNetworkAvailable(mContext)){
			Message msg = new Message();
			msg.what = R.id.doGetting;
			
			mHandler.sendMessage(msg);
			
			HashMap<String,Object> params=new HashMap<String,Object>();
			params.put(AppConfig.appIdKey, AppConfig.clientPlatform);
			params.put(AppConfig.clientVersionKey, AppConfig.clientVersion);
			params.put(AppConfig.channelKey, AppConfig.channelValue);
			params.put(AppConfig.sessionIdKey, sessionId);
			// type, pageNum and pageSize are forwarded unchanged, with no default or range check
			// here, so a null type goes into the map as null.
			params.put(AppConfig.typeKey, type);
			params.put(AppConfig.pageNumKey,pageNum);
			params.put(AppConfig.pageSizeKey,pageSize);
			
			HttpJsonParser jsonParser = new YSParser(mContext, mHandler, new NewsPageInfo());
			AspireUtils.loadUrl(mContext, "https://www.app-proxy.example/app-proxy/jsonrpc/news.page.get",params,"news.page.get",jsonParser);
		}else{
			Validate.Toast(mContext, R.string.checkNetwork);
		}
	}
	
}
