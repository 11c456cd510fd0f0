/*
 * Updates a student's details in a class through the student.update method. update checks for a
 * network, posts doGetting to the handler, and fills the common client fields via getPublicParams.
 * It then adds the session, class, student user id, name and number. The request goes through the
 * inherited request helper with a YSParser carrying a new ResultStateInfo. Offline it shows the
 * checkNetwork toast only.
 */
package com.zaltevel.accountant369.ui.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.Validate;
import app.net.HttpJsonParser;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ResultStateInfo;
import com.zaltevel.accountant369.ui.network.dataParser.YSParser;

import java.util.HashMap;

public class ApiStudent extends ApiRequest{

	/**
	 * Private, unlike the other API singletons, so only getInstance can reach it.
	 */
	private static ApiStudent instance = new ApiStudent();
	
	public static ApiStudent getInstance() {
		if (instance == null) {
			instance = new ApiStudent();
		}
		return instance;
	}

	// 修改学生信息
	public void update(Context mContext,Handler mHandler,String sessionId,String classId,String studentUserId,String studentName,String studentNo){
		if(NetworkManager.isNetworkAvailable(mContext)){
			Message msg = new Message();
			msg.what = R.id.doGetting;
			mHandler.sendMessage(msg);
			HashMap<String, Object> params = new HashMap<String, Object>();
			
			getPublicParams(params);
			params.put(AppConfig.sessionIdKey,sessionId);//sessionId
			params.put("classId", classId);// classId
			params.put("studentUserId", studentUserId);// studentUserId
			params.put("studentName", studentName);// studentName
			params.put("studentNo", studentNo);// studentNo 
			HttpJsonParser jsonParser = new YSParser(mContext, mHandler,new ResultStateInfo());
			request(mContext, "student.update", params, jsonParser);
		}else{
			Validate.Toast(mContext, R.string.checkNetwork);
		}
	}
}
