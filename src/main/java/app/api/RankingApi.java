/*
 * Requests leaderboard data on a shared singleton: getRankList fetches one page of a period's
 * ranking for a certificate, and getMyRank fetches the current user's own entry. Both take the
 * session token from UserManager rather than from a parameter. Each posts the common parameters
 * with rankType and certId, using a ModelInfoTask on the caller's handler and its own empty result
 * model.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.model.ResultRankRangeGet;
import com.zaltevel.accountant369.model.ResultRankUserGet;
import com.zaltevel.accountant369.ui.manager.AppConfig;

import java.util.HashMap;

import app.task.ModelInfoTask;

/**
 * 排名接口: the leaderboard of a period ("d" day, "m" month) for a certificate, and my own rank.
 */
public class RankingApi extends BaseRequest {

	public static RankingApi instance = new RankingApi();

	public static RankingApi getInstance() {
		if (instance == null) {
			instance = new RankingApi();
		}
		return instance;
	}

	public void getRankList(Context context, Handler handler, int pageNum, int pageSize, String rankType, int certId) {
		if (NetworkManager.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);

			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			addCommonParams(paramsMap);
			paramsMap.put(AppConfig.sessionIdKey, UserManager.getInstance(context).getToken());
			paramsMap.put(AppConfig.pageNumKey, pageNum);
			paramsMap.put(AppConfig.pageSizeKey, pageSize);
			paramsMap.put("rankType", rankType);
			paramsMap.put("certId", certId);
			postRequest(context, "rank.range.get", paramsMap,
					new ModelInfoTask(context, handler, new ResultRankRangeGet()));
		} else {
			// Offline the handler gets no message, only the toast.
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}

	/**
	 * Unlike getRankList, no doGetting message is sent first, and offline the call does nothing at
	 * all: no toast and no handler message.
	 */
	public void getMyRank(Context context, Handler handler, String rankType, int certId) {
		if (NetworkManager.isNetworkAvailable(context)) {
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			addCommonParams(paramsMap);
			paramsMap.put(AppConfig.sessionIdKey, UserManager.getInstance(context).getToken());
			paramsMap.put("rankType", rankType);
			paramsMap.put("certId", certId);
			postRequest(context, "rank.user.get", paramsMap,
					new ModelInfoTask(context, handler, new ResultRankUserGet()));
		}
	}
}
