/*
 * Fetches one page of news notices. With a connection it sends doGetting to the handler and posts
 * news.page.get with the session, type, page number and page size, paired with a new NewsPageInfo;
 * offline it only shows the checkNetwork toast. getInstance hands out a single static instance.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.NewsPageInfo;

import java.util.HashMap;

import app.task.ModelInfoTask;

public class NewsRequest extends BaseRequest {

	/**
	 * Public and mutable; getInstance replaces it with a fresh object only if it has been set to
	 * null.
	 */
	public static NewsRequest instance = new NewsRequest();

	public static NewsRequest getInstance() {
		if(instance == null){
			instance = new NewsRequest();
		}
		return instance;
	}
	
	/**
	 * 消息公告分页列表获取
	 */
	public void getNewsPage(Context context, Handler handler,
			String sessionId, String type, int pageNum, int pageSize) {
		if(NetworkManager.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);
			
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			addCommonParams(paramsMap);
			paramsMap.put(AppConfig.sessionIdKey, sessionId);
			paramsMap.put(AppConfig.typeKey, type);
			paramsMap.put(AppConfig.pageNumKey, pageNum);
			paramsMap.put(AppConfig.pageSizeKey, pageSize);
			postRequest(context, "news.page.get", paramsMap,
					new ModelInfoTask(context, handler,
							new NewsPageInfo()));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}
	
}
