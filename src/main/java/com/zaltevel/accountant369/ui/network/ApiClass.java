/*
 * Wraps the class-management calls: paging through taught and untaught classes, listing a class's
 * students, joining or creating a class, and creating an invite code. Each method follows the same
 * order. It checks the network, sends doGetting to the handler, starts from the base class's
 * shared parameters, adds the session id and its own keys, and sends the map with a YSParser
 * holding a fresh model of the type that call expects. When offline, each method only shows a
 * toast and sends nothing to the handler.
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
import com.zaltevel.accountant369.ui.model.ResultClassInfo;
import com.zaltevel.accountant369.ui.model.ResultCreateClassInfo;
import com.zaltevel.accountant369.ui.model.ResultInviteCodeCreateInfo;
import com.zaltevel.accountant369.ui.model.ResultStateInfo;
import com.zaltevel.accountant369.ui.model.ResultStudentInfo;
import com.zaltevel.accountant369.ui.network.dataParser.YSParser;

import java.util.HashMap;
import java.util.List;

public class ApiClass extends ApiRequest
{
	public static ApiClass instance = new ApiClass();

	/**
	 * Returns the shared instance, and rebuilds it only if the public field was set to null.
	 */
	public static ApiClass getInstance() 
	{
		if (instance == null)
		{
			instance = new ApiClass();
		}

		return instance;
	}
	
	/**
	 * 班级列表
	 */
	public void classPageGet(Context stActivity, Handler handler, String sessionid,
			String organId, int pageNum, int pgSize) 
	{
		// pageNum and pgSize are passed through as given, with no range check; the size goes out
		// under the pageSize key.
		if (NetworkManager.isNetworkAvailable(stActivity)) 
		{
			Message message = new Message();
			message.what = R.id.doGetting;
			handler.sendMessage(message);
			
			HashMap<String, Object> requestParams = new HashMap<String, Object>();
			
			// Shared parameters go in first, so any key put afterwards replaces a shared value of
			// the same name.
			getPublicParams(requestParams);
			requestParams.put(AppConfig.sessionIdKey, sessionid);
			requestParams.put("organId", organId);
			requestParams.put("pageNum", pageNum);
			requestParams.put("pageSize", pgSize);
			// ResultClassInfo is the model for both class-page calls.
			YSParser ysParser = new YSParser(stActivity, handler, new ResultClassInfo());
			AspireUtils.loadUrl(stActivity, "https://www.service.example/app-proxy/jsonrpc/teached.class.page.get", requestParams, "teached.class.page.get", ysParser);
		} 
		else 
		{
			Validate.Toast(stActivity, R.string.checkNetwork);
		}
	}
	
	/**
	 * 未任教班级列表
	 */
	public void unTeachedClassPageGet(Context stActivity, Handler handler, String sessionid,
			String organId, int pageNum, int pgSize) 
	{
		if (NetworkManager.isNetworkAvailable(stActivity)) 
		{
			Message message = new Message();
			message.what = R.id.doGetting;
			handler.sendMessage(message);
			
			HashMap<String, Object> requestParams = new HashMap<String, Object>();
			
			getPublicParams(requestParams);
			requestParams.put(AppConfig.sessionIdKey, sessionid);
			requestParams.put("organId", organId);
			requestParams.put("pageNum", pageNum);
			requestParams.put("pageSize", pgSize);
			// The parameters and model are the same as in classPageGet; only the JSON-RPC method
			// name differs.
			YSParser ysParser = new YSParser(stActivity, handler, new ResultClassInfo());
			AspireUtils.loadUrl(stActivity, "https://www.service.example/app-proxy/jsonrpc/unTeached.class.page.get", requestParams, "unTeached.class.page.get", ysParser);
		} 
		else 
		{
			Validate.Toast(stActivity, R.string.checkNetwork);
		}
	}
	
	/**
	 * 获取某班级下的学生列表
	 */
	public void studentListGet(Context stActivity, Handler handler, String sessionid, String classId) 
	{
		if (NetworkManager.isNetworkAvailable(stActivity)) 
		{
			Message message = new Message();
			message.what = R.id.doGetting;
			handler.sendMessage(message);
			
			HashMap<String, Object> requestParams = new HashMap<String, Object>();
			
			getPublicParams(requestParams);
			requestParams.put(AppConfig.sessionIdKey, sessionid);
			requestParams.put("classId", classId);
			// The reply for the given class id is parsed into a fresh ResultStudentInfo.
			YSParser ysParser = new YSParser(stActivity, handler, new ResultStudentInfo());
			AspireUtils.loadUrl(stActivity, "https://www.service.example/app-proxy/jsonrpc/student.list.by.classId", requestParams, "student.list.by.classId", ysParser);
		} 
		else 
		{
			Validate.Toast(stActivity, R.string.checkNetwork);
		}
	}
	
	/**
	 * 教师加入班级
	 * @param stActivity
	 * @param handler
	 * @param sessionid
	 * @param classId
	 * @param subjectIdList
	 */
	public void teacherAddClass(Context stActivity, Handler handler, String sessionid, String classId, List<Integer> subjectIdList) 
	{
		if (NetworkManager.isNetworkAvailable(stActivity)) 
		{
			Message message = new Message();
			message.what = R.id.doGetting;
			handler.sendMessage(message);
			
			HashMap<String, Object> requestParams = new HashMap<String, Object>();
			
			getPublicParams(requestParams);
			requestParams.put(AppConfig.sessionIdKey, sessionid);
			requestParams.put("classId", classId); 
			// subjectIds carries the whole list under one key, and the reply is parsed as a plain
			// ResultStateInfo.
			requestParams.put("subjectIds", subjectIdList);      
			YSParser ysParser = new YSParser(stActivity, handler, new ResultStateInfo());
			AspireUtils.loadUrl(stActivity, "https://www.service.example/app-proxy/jsonrpc/teacher.join.class", requestParams, "teacher.join.class", ysParser);
		} 
		else 
		{
			Validate.Toast(stActivity, R.string.checkNetwork);
		}
	}
	
	/**
	 * 创建班级
	 * @param stActivity
	 * @param handler
	 * @param sessionid
	 * @param className
	 * @param subjectIdList
	 */
	public void create(Context stActivity, Handler handler, String sessionid, String className, List<Integer> subjectIdList) 
	{
		if (NetworkManager.isNetworkAvailable(stActivity)) 
		{
			Message message = new Message();
			message.what = R.id.doGetting;
			handler.sendMessage(message);
			
			HashMap<String, Object> requestParams = new HashMap<String, Object>();
			
			getPublicParams(requestParams);
			requestParams.put(AppConfig.sessionIdKey, sessionid);
			requestParams.put("className", className);
			// Creating a class sends the class name rather than a class id, and the reply is
			// parsed into ResultCreateClassInfo.
			requestParams.put("subjectIds", subjectIdList);
			YSParser ysParser = new YSParser(stActivity, handler, new ResultCreateClassInfo());
			AspireUtils.loadUrl(stActivity, "https://www.service.example/app-proxy/jsonrpc/class.create", requestParams, "class.create", ysParser);
		} 
		else 
		{
			Validate.Toast(stActivity, R.string.checkNetwork);
		}
	}
	
	/**
	 * 生成邀请码
	 */
	public void inviteCodeCreate(Context stActivity, Handler handler, String sessionid,
			String classId, int subjectId) 
	{
		if (NetworkManager.isNetworkAvailable(stActivity)) 
		{
			Message message = new Message();
			message.what = R.id.doGetting;
			handler.sendMessage(message);
			
			HashMap<String, Object> requestParams = new HashMap<String, Object>();
			
			getPublicParams(requestParams);
			requestParams.put(AppConfig.sessionIdKey, sessionid);
			requestParams.put("classId", classId);
			YSParser ysParser = new YSParser(stActivity, handler, new ResultInviteCodeCreateInfo());
			// This call goes through the base class's request helper with only the method name,
			// not through AspireUtils.loadUrl with a full endpoint like the other methods in this
			// class.
			request(stActivity, "class.inviteCode.create", requestParams, ysParser);
		} 
		else 
		{
			Validate.Toast(stActivity, R.string.checkNetwork);
		}
	}
}
