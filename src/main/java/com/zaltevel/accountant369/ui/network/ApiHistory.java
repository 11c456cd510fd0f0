/*
 * Requests a page of the user's exercise history through the proxy.exercise.history.page.get
 * method. Both overloads share one flow when a network is available: they post doGetting to the
 * handler, build the parameters with the session id read from UserDb, and pass them to
 * AspireUtils.loadUrl with a YSParser holding the same handler and a new HistoryInfo. Without a
 * network they only show the checkNetwork toast and send no message.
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
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.HistoryInfo;
import com.zaltevel.accountant369.ui.network.dataParser.YSParser;

import java.util.HashMap;

public class ApiHistory extends ApiRequest {

	public static ApiHistory instance = new ApiHistory();

	public static ApiHistory getInstance(){
		if(instance == null) {
			instance = new ApiHistory();
		}
		return instance;
	}

	//  获取历史
	public void getListData(Context mContext, Handler mHandler, int subjectIds){

		if(NetworkManager.isNetworkAvailable(mContext)){

			Message msg = new Message();
			msg.what = R.id.doGetting;
			mHandler.sendMessage(msg);

			HashMap<String,Object> params=new HashMap<String,Object>();
			params.put(AppConfig.clientVersionKey, AppConfig.clientVersion);
			params.put(AppConfig.channelKey, AppConfig.channelValue);
			// The session id is read from UserDb at call time rather than passed in by the caller.
			params.put(AppConfig.sessionIdKey, UserDb.getUserDb(mContext).getSessionId());
			params.put(AppConfig.subjectIdKey, subjectIds);
            params.put(AppConfig.pageNumKey, 1);
            params.put(AppConfig.pageSizeKey, 20);
			HttpJsonParser jsonParser = new YSParser(mContext, mHandler, new HistoryInfo());
			AspireUtils.loadUrl(mContext, "https://www.app-proxy.example/app-proxy/jsonrpc/proxy.exercise.history.page.get", params, "proxy.exercise.history.page.get", jsonParser);
		}else{
			Validate.Toast(mContext, R.string.checkNetwork);
		}
	}

    //  获取历史
    public void getListData(Context mContext, Handler mHandler, int subjectIds, String userId, int pageNum, int pageSize){

        if(NetworkManager.isNetworkAvailable(mContext)){

            Message msg = new Message();
            msg.what = R.id.doGetting;
            mHandler.sendMessage(msg);

            HashMap<String,Object> params=new HashMap<String,Object>();
            params.put(AppConfig.clientVersionKey, AppConfig.clientVersion);
            params.put(AppConfig.channelKey, AppConfig.channelValue);
            params.put(AppConfig.sessionIdKey, UserDb.getUserDb(mContext).getSessionId());
            params.put(AppConfig.subjectIdKey, subjectIds);
            params.put(AppConfig.useForKey, userId);
            params.put(AppConfig.pageNumKey, pageNum);
            params.put(AppConfig.pageSizeKey, pageSize);
            HttpJsonParser jsonParser = new YSParser(mContext, mHandler, new HistoryInfo());
            AspireUtils.loadUrl(mContext, "https://www.app-proxy.example/app-proxy/jsonrpc/proxy.exercise.history.page.get", params, "proxy.exercise.history.page.get", jsonParser);
        }else{
            Validate.Toast(mContext, R.string.checkNetwork);
        }
    }
}
