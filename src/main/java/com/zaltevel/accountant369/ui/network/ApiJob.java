/*
 * Wraps the teacher-job calls: create, update, publish and getPaper. Each method checks the
 * network first; without it, the method shows only the check-network toast and the handler gets no
 * message at all. With a network, it sends doGetting to the caller's handler and fills a map with
 * the public params, the session id and its own fields. It then passes the map with a YSParser to
 * request under a method name. The parser gets the result object to fill and, for every method but
 * publish, the arg1 tag that lets the handler tell replies apart.
 */
package com.zaltevel.accountant369.ui.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.Validate;
import app.net.HttpJsonParser;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ClassPublishExerciseInfo;
import com.zaltevel.accountant369.ui.model.ResultCreateJobInfo;
import com.zaltevel.accountant369.ui.model.ResultStateInfo;
import com.zaltevel.accountant369.ui.network.dataParser.YSParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 老师作业: 创建、修改试卷、发布、查看试卷. Replies of create and update carry arg1 10009,
 * the paper of an existing job 10010.
 */
public class ApiJob extends ApiRequest {

	/**
	 * One shared instance, created when the class loads.
	 */
	public static ApiJob instance = new ApiJob();

	public static ApiJob getInstance() {
		if (instance == null) {
			instance = new ApiJob();
		}
		return instance;
	}

	// 创建作业
	public void create(Context mContext, Handler mHandler, String sessionId,
			int subjectId, String jobName, String useFor, String assignType,
			long publishAnswerTime, long startTime, long endTime,
			double difficultyFactor, int limitTime, ArrayList<Integer> sectionIds,
			int questionSum, HashMap<String, Integer> questionTypeDistribute,
			ArrayList<ClassPublishExerciseInfo> targets) {
		if (NetworkManager.isNetworkAvailable(mContext)) {
			// doGetting goes out before the request is built, so the handler can show a loading
			// state before any reply arrives.
			Message msg = new Message();
			msg.what = R.id.doGetting;
			mHandler.sendMessage(msg);
			HashMap<String, Object> params = new HashMap<String, Object>();
			// The public params go in first, so any later put under the same key replaces the
			// shared value.
			getPublicParams(params);
			params.put(AppConfig.sessionIdKey, sessionId);
			params.put("subjectId", subjectId);
			params.put("jobName", jobName);
			params.put("useFor", useFor);
			params.put("assignType", assignType);
			params.put("publishAnswerTime", publishAnswerTime);
			params.put("startTime", startTime);
			params.put("endTime", endTime);
			params.put("difficultyFactor", difficultyFactor);
			params.put("limitTime", limitTime);
			params.put("sectionIds", sectionIds);
			params.put("questionSum", questionSum);
			// The type distribution is sent as one JSON string, e.g. a map of "1" to 10 becomes
			// {"1":10}. sectionIds and targets go in as the list objects themselves.
			params.put("questionTypeDistributeJson", new Gson().toJson(questionTypeDistribute));
			params.put("targets", targets);
			// 10009 is also the tag of update, so a handler serving both cannot tell them apart by
			// arg1.
			HttpJsonParser jsonParser = new YSParser(mContext, mHandler,
					new ResultCreateJobInfo(), 10009);
			request(mContext, "jobs.create", params, jsonParser);
		} else {
			Validate.Toast(mContext, R.string.checkNetwork);
		}
	}

	// 重新生成作业试卷
	public void update(Context mContext, Handler mHandler, String sessionId,
			List<String> jobIds, double difficultyFactor,
			HashMap<String, Integer> questionTypeDistribute) {
		if (NetworkManager.isNetworkAvailable(mContext)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			mHandler.sendMessage(msg);
			HashMap<String, Object> params = new HashMap<String, Object>();
			getPublicParams(params);
			params.put(AppConfig.sessionIdKey, sessionId);
			params.put("jobIds", jobIds);
			params.put("difficultyFactor", difficultyFactor);
			params.put("questionTypeDistributeJson", new Gson().toJson(questionTypeDistribute));
			HttpJsonParser jsonParser = new YSParser(mContext, mHandler,
					new ResultCreateJobInfo(), 10009);
			request(mContext, "jobs.paper.update", params, jsonParser);
		} else {
			Validate.Toast(mContext, R.string.checkNetwork);
		}
	}

	// 发布作业
	public void publish(Context mContext, Handler mHandler, String sessionId,
			List<String> jobIds) {
		if (NetworkManager.isNetworkAvailable(mContext)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			mHandler.sendMessage(msg);
			HashMap<String, Object> params = new HashMap<String, Object>();
			getPublicParams(params);
			params.put(AppConfig.sessionIdKey, sessionId);
			params.put("jobIds", jobIds);
			// publish uses the YSParser form without a tag and fills a ResultStateInfo instead of
			// a job result.
			HttpJsonParser jsonParser = new YSParser(mContext, mHandler,
					new ResultStateInfo());
			request(mContext, "jobs.publish", params, jsonParser);
		} else {
			Validate.Toast(mContext, R.string.checkNetwork);
		}
	}

	// 查看作业试卷
	public void getPaper(Context mContext, Handler mHandler, String sessionId,
			String jobId) {
		if (NetworkManager.isNetworkAvailable(mContext)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			mHandler.sendMessage(msg);
			HashMap<String, Object> params = new HashMap<String, Object>();
			getPublicParams(params);
			params.put(AppConfig.sessionIdKey, sessionId);
			params.put("jobId", jobId);
			// 10010 marks the paper of an existing job, apart from the 10009 of create and update,
			// though all three fill a ResultCreateJobInfo.
			HttpJsonParser jsonParser = new YSParser(mContext, mHandler,
					new ResultCreateJobInfo(), 10010);
			request(mContext, "job.paper.get", params, jsonParser);
		} else {
			Validate.Toast(mContext, R.string.checkNetwork);
		}
	}
}
