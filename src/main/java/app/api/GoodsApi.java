/*
 * Requests a page of items from item.page.get. After a network check it posts doGetting to the
 * caller's Handler and sends the common parameters, the stored session token, the paging values
 * and an item type. The reply is read as GoodsInfo through ModelInfoTask.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.GoodsInfo;

import app.task.ModelInfoTask;

import java.util.HashMap;

public class GoodsApi extends BaseRequest {

	public static GoodsApi instance = new GoodsApi();

	public static GoodsApi getInstance() {
		if (instance == null) {
			instance = new GoodsApi();
		}
		return instance;
	}

	/**
	 * 获取商品列表
	 */
	public void getGoodsItemPage(Context context, Handler handler, int pageNum, int pageSize, String type) {

		// When offline the method returns with no toast, no message and no request, so the handler
		// receives nothing.
		if (NetworkManager.isNetworkAvailable(context)) {

			Message message = new Message();
			message.what = R.id.doGetting;
			handler.sendMessage(message);

			HashMap<String, Object> request = new HashMap<String, Object>();
			addCommonParams(request);
			// The session is taken from the token stored by UserManager.
			request.put(AppConfig.sessionIdKey, UserManager.getInstance(context).getToken());
			request.put(AppConfig.pageNumKey, pageNum);
			request.put(AppConfig.pageSizeKey, pageSize);
			request.put(AppConfig.itemTypeKey, "p");
			postRequest(context, "item.page.get", request, new ModelInfoTask(context, handler, new GoodsInfo()));

		}
	}
}
