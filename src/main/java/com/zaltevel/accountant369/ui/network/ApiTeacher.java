/*
 * Teacher-side calls: setting the teacher's default organization, listing a class's homework, and
 * changing a class's subjects. Each builds its map with getPublicParams first and then adds the
 * session and request fields. Each hands the reply to a YSParser bound to the caller's handler
 * with a new response model. The two class methods check for a network and post doGetting first;
 * organDefaultUpdate does neither.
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
import com.zaltevel.accountant369.ui.model.ResultClassJobInfo;
import com.zaltevel.accountant369.ui.model.ResultStateInfo;
import com.zaltevel.accountant369.ui.model.ResultUpdateDefaultOrganInfo;
import com.zaltevel.accountant369.ui.network.dataParser.YSParser;

import java.util.HashMap;
import java.util.List;

public class ApiTeacher extends ApiRequest {

	public static ApiTeacher instance = new ApiTeacher();

	public static ApiTeacher getInstance() {
		if (instance == null) {
			instance = new ApiTeacher();
		}
		return instance;
	}

	// 修改老师默认机构
	public void organDefaultUpdate(Context context, Handler handler,
			String sessionId, String organId, String state) {
		// Sends at once, with no network check, no doGetting message and no offline toast, so the
		// handler gets only what the parser delivers.
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		getPublicParams(requestParams);
		requestParams.put(AppConfig.sessionIdKey, sessionId);
		requestParams.put("organId", organId);
		// The state argument goes out under the key type.
		requestParams.put("type", state);
		HttpJsonParser clientParser = new YSParser(context, handler,
				new ResultUpdateDefaultOrganInfo());
		AspireUtils.loadUrl(context,
				"https://www.app-proxy.example/app-proxy/jsonrpc/identity.teacher.default.update", requestParams,
				"identity.teacher.default.update", clientParser);
	}

	// 获取班级作业列表
	public void classJobGet(Context mContext, Handler mHandler,
			String sessionId, String classId, int pageNum, int pageSize,
			List<String> classState) {
		if (NetworkManager.isNetworkAvailable(mContext)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			mHandler.sendMessage(msg);
			HashMap<String, Object> params = new HashMap<String, Object>();
			getPublicParams(params);
			params.put(AppConfig.sessionIdKey, sessionId);// sessionId
			params.put("classId", classId);// 班级id
			params.put("pageNum", pageNum);// 页码
			params.put("pageSize", pageSize);// 页大小
			// 作业状态
			params.put("states", classState);
			HttpJsonParser jsonParser = new YSParser(mContext, mHandler,
					new ResultClassJobInfo());
			AspireUtils.loadUrl(mContext, "https://www.app-proxy.example/app-proxy/jsonrpc/class.job.page.get",
					params, "class.job.page.get", jsonParser);
		} else {
			Validate.Toast(mContext, R.string.checkNetwork);
		}
	}

	// 修改班级学科
	public void classSubjectsUpdate(Context mContext, Handler mHandler,
			String sessionId, String classId, List<Integer> subjectIds,
			int id) {
		if (NetworkManager.isNetworkAvailable(mContext)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			mHandler.sendMessage(msg);
			HashMap<String, Object> params = new HashMap<String, Object>();
			getPublicParams(params);
			params.put(AppConfig.sessionIdKey, sessionId);// sessionId
			params.put("classId", classId);// 班级id
			params.put("subjectIds", subjectIds);// 学科id列表
			// Unlike classJobGet, this passes the caller's id to the parser. The request goes
			// through the base request helper, which derives both the address and the method name
			// from teacher.class.subjects.update.
			HttpJsonParser jsonParser = new YSParser(mContext, mHandler,
					new ResultStateInfo(), id);
			request(mContext, "teacher.class.subjects.update", params,
					jsonParser);
		} else {
			Validate.Toast(mContext, R.string.checkNetwork);
		}
	}
}
