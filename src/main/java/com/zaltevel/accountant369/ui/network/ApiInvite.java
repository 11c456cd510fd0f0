/*
 * Asks the server, via proxy.invite.code.check, whether an invite code can be used. codeCheck
 * posts doGetting to the caller's handler, then sends the code, the session id and the AppConfig
 * client fields through AspireUtils.loadUrl. The reply goes to a YSParser built with the same
 * handler and a new VerificationAccSchoolInfo. With no network it shows the checkNetwork toast and
 * sends nothing.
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
import com.zaltevel.accountant369.ui.model.VerificationAccSchoolInfo;
import com.zaltevel.accountant369.ui.network.dataParser.YSParser;

import java.util.HashMap;

/**
 * 邀请码
 * 
 */
public class ApiInvite extends ApiRequest {
	public static ApiInvite instance = new ApiInvite();
	
	public static ApiInvite getInstance(){
		if(instance == null) {
			instance = new ApiInvite();
		}
		return instance;
	}
	
	//验证邀请码是否可用
	public void codeCheck(Context mContext,Handler mHandler,String sessionId,String code){
		if(NetworkManager.isNetworkAvailable(mContext)){
			Message msg = new Message();
			msg.what = R.id.doGetting;
			
			// Sent before the request is issued, letting the handler react to the start of the
			// call.
			mHandler.sendMessage(msg);
			
			HashMap<String,Object> params=new HashMap<String,Object>();
			params.put(AppConfig.appIdKey, AppConfig.clientPlatform);
			params.put(AppConfig.clientVersionKey, AppConfig.clientVersion);
			params.put(AppConfig.channelKey, AppConfig.channelValue);
			params.put(AppConfig.codeKey,code);
			params.put(AppConfig.sessionIdKey,sessionId);
			HttpJsonParser jsonParser = new YSParser(mContext, mHandler, new VerificationAccSchoolInfo());
			AspireUtils.loadUrl(mContext, "https://www.app-proxy.example/app-proxy/jsonrpc/proxy.invite.code.check",params,"proxy.invite.code.check",jsonParser);
		}else{
			Validate.Toast(mContext, R.string.checkNetwork);
		}
	}
}
