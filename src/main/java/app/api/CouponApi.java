/*
 * Sends the coupon requests: looking up what a coupon code gives and redeeming it. Both methods
 * check the network and post doGetting to the caller's Handler. Each builds a map of the common
 * parameters plus the session token and the code, and lets ModelInfoTask deliver the reply as
 * GoodInfo or StateInfo. When offline, both only show the checkNetwork toast.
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
import com.zaltevel.accountant369.ui.model.GoodInfo;
import com.zaltevel.accountant369.ui.model.StateInfo;

import app.task.ModelInfoTask;

import java.util.HashMap;

public class CouponApi extends BaseRequest {

	public static CouponApi instance = new CouponApi();

	/**
	 * Returns the shared instance, and makes a new one only if the public field has been set to
	 * null.
	 */
	public static CouponApi getInstance() {
		if (instance == null) {
			instance = new CouponApi();
		}
		return instance;
	}

	/**
	 * 获取优惠券项目
	 * 
	 * @param context
	 * @param handler
	 * @param ticket
	 */
	public void getCouponItem(Context context, final Handler handler, String ticket) {
		if (NetworkManager.isNetworkAvailable(context)) {

			Message message = new Message();
			message.what = R.id.doGetting;
			handler.sendMessage(message);

			HashMap<String, Object> request = new HashMap<String, Object>();
			addCommonParams(request);
			// The session is read from UserManager, so callers pass only the coupon code.
			request.put(AppConfig.sessionIdKey, UserManager.getInstance(context).getToken());
			// The ticket string is sent as it is under the coupon password key, with no trimming
			// or empty check.
			request.put(AppConfig.couponPasswordKey, ticket);
			postRequest(context, "coupon.item.get", request, new ModelInfoTask(context, handler, new GoodInfo()));

		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}

	/**
	 * 兑换优惠券
	 * 
	 * @param context
	 * @param handler
	 * @param ticket
	 */
	public void exchangeCouponItem(Context context, final Handler handler, String ticket) {
		if (NetworkManager.isNetworkAvailable(context)) {

			Message message = new Message();
			message.what = R.id.doGetting;
			handler.sendMessage(message);

			HashMap<String, Object> request = new HashMap<String, Object>();
			addCommonParams(request);
			request.put(AppConfig.sessionIdKey, UserManager.getInstance(context).getToken());
			request.put(AppConfig.couponPasswordKey, ticket);
			// Only the exchange call adds the order source key, set to the fixed
			// AppConfig.orderFromValue. Apart from that, the lookup sends the same keys.
			request.put(AppConfig.orderFromKey, AppConfig.orderFromValue);
			postRequest(context, "coupon.item.exchange", request, new ModelInfoTask(context, handler, new StateInfo()));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}

}
