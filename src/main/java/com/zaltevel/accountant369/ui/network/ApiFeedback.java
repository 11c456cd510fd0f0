/*
 * Submits user feedback to the server's feedback.add JSON-RPC method. When the device reports a
 * network, add first posts a doGetting message to the caller's handler. It then builds the
 * parameter map from the AppConfig client fields plus the session, feedback text and contact text.
 * It hands that map to AspireUtils.loadUrl with a YSParser bound to the same handler and a new
 * RegisterCodeInfo. Without a network it only shows the checkNetwork toast.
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
import com.zaltevel.accountant369.ui.model.RegisterCodeInfo;
import com.zaltevel.accountant369.ui.network.dataParser.YSParser;

import java.util.HashMap;

/**
 * 用户反馈
 * 
 */
public class ApiFeedback extends ApiRequest {
	/**
	 * Created eagerly; the field is public, so other code can replace or clear it, and getInstance
	 * then builds a new one.
	 */
	public static ApiFeedback instance = new ApiFeedback();
	
	public static ApiFeedback getInstance(){
		if(instance == null) {
			instance = new ApiFeedback();
		}
		return instance;
	}
	
	//添加反馈
	public void add(Context mContext,Handler mHandler,String sessionId,
			String feedbackContent, String contactContent){
		if(NetworkManager.isNetworkAvailable(mContext)){
			Message msg = new Message();
			msg.what = R.id.doGetting;
			mHandler.sendMessage(msg);
			HashMap<String,Object> map=new HashMap<String,Object>();
			map.put(AppConfig.appIdKey, AppConfig.clientPlatform);
			map.put(AppConfig.clientVersionKey, AppConfig.clientVersion);
			map.put(AppConfig.channelKey, AppConfig.channelValue);
			map.put(AppConfig.sessionIdKey,sessionId);
			map.put(AppConfig.contentKey,feedbackContent);
			map.put(AppConfig.contactKey,contactContent);
			HttpJsonParser jsonParser = new YSParser(mContext, mHandler, new RegisterCodeInfo());
			AspireUtils.loadUrl(mContext, "https://www.app-proxy.example/app-proxy/jsonrpc/feedback.add",map,"feedback.add",jsonParser);
		}else{
			Validate.Toast(mContext, R.string.checkNetwork);
		}
	}
}
