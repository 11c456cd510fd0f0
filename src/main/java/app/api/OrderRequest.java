/*
 * Wraps the order and payment endpoints: creating, listing, fetching and cancelling orders, and
 * paying by coupon, by a cash payment method or for free. Each method checks connectivity, and
 * offline it shows only the checkNetwork toast. Online it sends doGetting to the handler, fills a
 * map through addCommonParams and posts it with a ModelInfoTask built from a new model of the type
 * that call expects. Every call except getOrderList takes the session token from UserManager;
 * getOrderList takes it as a parameter.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.FreePayInfo;
import com.zaltevel.accountant369.ui.model.OrderInfo;
import com.zaltevel.accountant369.ui.model.OrderPageInfo;
import com.zaltevel.accountant369.ui.model.PayInfo;
import com.zaltevel.accountant369.ui.model.StateInfo;

import java.util.HashMap;
import java.util.List;

import app.task.ModelInfoTask;

/**
 * Order相关Request请求
 * 
 */
public class OrderRequest extends BaseRequest {

	/**
	 * This field is public and can be changed, so getInstance rebuilds it if it is set to null.
	 */
	public static OrderRequest instance = new OrderRequest();

	public static OrderRequest getInstance() {
		if (instance == null) {
			instance = new OrderRequest();
		}
		return instance;
	}

	/**
	 * Adds AppConfig.orderFromValue under orderFromKey, a value the caller does not supply, and
	 * the item ids as a list; the reply is paired with OrderInfo, as in getOrderById and
	 * payByCoupon.
	 */
	public void createOrder(Context context, Handler handler, List<String> itemIds) {
		if (NetworkManager.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);

			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			addCommonParams(paramsMap);
			paramsMap.put(AppConfig.sessionIdKey, UserManager.getInstance(context).getToken());
			paramsMap.put(AppConfig.orderFromKey, AppConfig.orderFromValue);
			paramsMap.put(AppConfig.itemIdsKey, itemIds);
			postRequest(context, "order.create", paramsMap, new ModelInfoTask(context, handler, new OrderInfo()));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}

	/**
	 * Sends no state key, unlike getOrderList, which posts to the same order.page.get endpoint.
	 */
	public void getOrderPage(Context context, Handler handler, int pageNum, int pageSize) {
		if (NetworkManager.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);

			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			addCommonParams(paramsMap);
			paramsMap.put(AppConfig.pageNumKey, pageNum);
			paramsMap.put(AppConfig.pageSizeKey, pageSize);
			paramsMap.put(AppConfig.sessionIdKey, UserManager.getInstance(context).getToken());
			postRequest(context, "order.page.get", paramsMap, new ModelInfoTask(context, handler, new OrderPageInfo()));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}
	
	public void getOrderById(Context context, Handler handler, String orderId) {
		if (NetworkManager.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);

			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			addCommonParams(paramsMap);
			// Looks up by AppConfig.orderIdKey, while the three payment calls send the order id
			// under AppConfig.orderIdParamKey instead.
			paramsMap.put(AppConfig.orderIdKey, orderId);
			paramsMap.put(AppConfig.sessionIdKey, UserManager.getInstance(context).getToken());
			postRequest(context, "order.get.by.id", paramsMap, new ModelInfoTask(context, handler, new OrderInfo()));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}
	
	public void cancelOrders(Context context, Handler handler, List<String> orderIds) {
		if (NetworkManager.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);

			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			addCommonParams(paramsMap);
			// Several orders go in one request under orderIdsKey, and the reply model is StateInfo
			// rather than an order.
			paramsMap.put(AppConfig.orderIdsKey, orderIds);
			paramsMap.put(AppConfig.sessionIdKey, UserManager.getInstance(context).getToken());
			postRequest(context, "order.cancel", paramsMap, new ModelInfoTask(context, handler, new StateInfo()));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}
	
	/**
	 * The coupon password is sent together with the order id and session, and the reply is paired
	 * with OrderInfo.
	 */
	public void payByCoupon(Context context, Handler handler, String couponPassword, String orderId) {
		if (NetworkManager.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);

			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			addCommonParams(paramsMap);
			paramsMap.put(AppConfig.orderIdParamKey, orderId);
			paramsMap.put(AppConfig.couponPasswordKey, couponPassword);
			paramsMap.put(AppConfig.sessionIdKey, UserManager.getInstance(context).getToken());
			postRequest(context, "order.coupon.pay", paramsMap, new ModelInfoTask(context, handler, new OrderInfo()));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}
	
	/**
	 * paymentMethod is passed through as given, and the reply model is PayInfo, separate from the
	 * OrderInfo used by coupon payment.
	 */
	public void createCashPay(Context context, Handler handler, String paymentMethod, String orderId) {
		if (NetworkManager.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);

			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			addCommonParams(paramsMap);
			paramsMap.put(AppConfig.orderIdParamKey, orderId);
			paramsMap.put(AppConfig.paymentMethodKey, paymentMethod);
			paramsMap.put(AppConfig.sessionIdKey, UserManager.getInstance(context).getToken());
			postRequest(context, "order.cash.pay.create", paramsMap, new ModelInfoTask(context, handler, new PayInfo()));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}

	/**
	 * Only the session and order id go out, and the reply model is FreePayInfo.
	 */
	public void payFree(Context context, Handler handler, String orderId) {
		if (NetworkManager.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);

			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			addCommonParams(paramsMap);
			paramsMap.put(AppConfig.sessionIdKey, UserManager.getInstance(context).getToken());
			paramsMap.put(AppConfig.orderIdParamKey, orderId);
			postRequest(context, "order.free.pay", paramsMap, new ModelInfoTask(context, handler, new FreePayInfo()));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}

	/**
	 * 订单分页 for the given session and order state (e.g. "p" 已支付).
	 */
	public void getOrderList(Context context, Handler handler, String sessionId, int pageNum, int pageSize,
			String state) {
		if (NetworkManager.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);

			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			addCommonParams(paramsMap);
			paramsMap.put(AppConfig.pageNumKey, pageNum);
			paramsMap.put(AppConfig.pageSizeKey, pageSize);
			paramsMap.put(AppConfig.sessionIdKey, sessionId);
			// The state is put under the literal key "state" with no check of its value.
			paramsMap.put("state", state);
			postRequest(context, "order.page.get", paramsMap, new ModelInfoTask(context, handler, new OrderPageInfo()));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}
}
