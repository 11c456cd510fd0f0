/*
 * Requests the basic data set. It builds a parameter map from the base class's shared parameters
 * and sends it with a YSParser that holds a fresh BasicDataInfo and the caller's what code.
 */
package com.zaltevel.accountant369.ui.network;

import android.content.Context;
import android.os.Handler;

import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.ui.model.BasicDataInfo;
import com.zaltevel.accountant369.ui.network.dataParser.YSParser;

import java.util.HashMap;

public class ApiBasic extends ApiRequest 
{
	public static ApiBasic instance = new ApiBasic();

	public static ApiBasic getInstance()
	{
		if (instance == null)
		{
			instance = new ApiBasic();
		}

		return instance;
	}
	
	/**
	 * 获取基础信息
	 */
	public void dataLoad(Context stActivity, Handler handler, int what) 
	{
		// Unlike most calls in this package, this one has no network check and no doGetting
		// message, so nothing reaches the handler before the request is issued.
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		
		getPublicParams(requestParams);
		
		YSParser ysParser = new YSParser(stActivity, handler, new BasicDataInfo(), what);
		AspireUtils.loadUrl(stActivity, "http://www.service.example/app-proxy/jsonrpc/proxy.basic.data.load", requestParams, "proxy.basic.data.load", ysParser);
	}
}
