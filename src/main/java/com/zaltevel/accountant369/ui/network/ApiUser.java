/*
 * Sends the user-account JSON-RPC calls: fetching the profile, registering, changing the nickname,
 * and checking or changing the password. Every public method follows the same order. It checks the
 * network first. When offline it shows a toast and posts nothing to the handler. Otherwise it
 * posts doGetting, fills a map with the three common client fields plus its own fields, and passes
 * the map, the method name and a YSParser around a fresh model to AspireUtils.loadUrl. Once the
 * reply is parsed, that parser posts doSuccess or doError to the same handler, with the model as
 * msg.obj.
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
import com.zaltevel.accountant369.ui.model.PasswordChangeInfo;
import com.zaltevel.accountant369.ui.model.RegisterCodeInfo;
import com.zaltevel.accountant369.ui.model.RegisterPasswordInfo;
import com.zaltevel.accountant369.ui.model.UserInfo;
import com.zaltevel.accountant369.ui.network.dataParser.YSParser;

import java.util.HashMap;

/**
 * 用户信息管理的接口
 */
public class ApiUser extends ApiRequest {

	/**
	 * Shared instance, created when the class loads. It is public and not final, so other code may
	 * replace it or set it to null.
	 */
	public static ApiUser instance = new ApiUser();

	/**
	 * Builds a new instance only if the field has been set to null. Otherwise it returns the one
	 * already created.
	 */
	public static ApiUser getInstance() {
		if (instance == null) {
			instance = new ApiUser();
		}
		return instance;
	}

	/**
	 * Public, so instances besides the shared one can exist. The class holds no state of its own,
	 * so any instance behaves the same.
	 */
	public ApiUser() {
		super();
	}

	/**
	 * 获取用户信息
	 * @param context
	 * @param handler
	 * @param sessionId
	 */
	public void infoGet(Context context, Handler handler, String sessionId) {
		// The network check guards the whole call. When it fails, the handler gets no doGetting
		// and no result message, so a UI waiting on the handler must not expect one.
		if (NetworkManager.isNetworkAvailable(context) == true) {
			// doGetting is posted before the request starts, so the handler always sees it ahead
			// of the parser's doSuccess or doError.
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);
			// 请求参数
			HashMap<String, Object> valuePairs = new HashMap<String, Object>();
			// These three entries (platform, client version, channel) are sent by every method in
			// this class. Only the call-specific entries below them differ.
			valuePairs.put(AppConfig.appIdKey, AppConfig.clientPlatform);
			valuePairs.put(AppConfig.clientVersionKey,	AppConfig.clientVersion);
			valuePairs.put(AppConfig.channelKey, AppConfig.channelValue);
			// The session id is what ties the request to the logged-in user. The registration call
			// is the only method here that sends none.
			valuePairs.put(AppConfig.sessionIdKey, sessionId);
			// 解析后返回的结果
			YSParser ysParser = new YSParser(context, handler, new UserInfo());
			// 获取Json数据
			AspireUtils.loadUrl(context, "https://www.exam-service.example/app-proxy/jsonrpc/user.info.get", valuePairs,
					"user.info.get", ysParser);
		} else {
			Validate.Toast(context, R.string.checkNetwork);
		}
	}
	
	/**
	 * 获取用户信息，结果消息的arg1带resId
	 * @param context
	 * @param handler
	 * @param sessionId
	 * @param resId
	 */
	public void infoGet(Context context, Handler handler, String sessionId,int resId) {
		// The same as the overload above, except that resId is passed to YSParser, which copies it
		// into arg1 of its result message. For example, infoGet(ctx, h, sid, 7) leads to a
		// doSuccess or doError with arg1 == 7. The three-argument version leaves arg1 at 0. This
		// lets one handler tell apart replies from several callers.
		if (NetworkManager.isNetworkAvailable(context) == true) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);
			// 请求参数
			HashMap<String, Object> valuePairs = new HashMap<String, Object>();
			valuePairs.put(AppConfig.appIdKey, AppConfig.clientPlatform);
			valuePairs.put(AppConfig.clientVersionKey,	AppConfig.clientVersion);
			valuePairs.put(AppConfig.channelKey, AppConfig.channelValue);
			valuePairs.put(AppConfig.sessionIdKey, sessionId);
			// 解析后返回的结果
			YSParser ysParser = new YSParser(context, handler, new UserInfo(),resId);
			// 获取Json数据
			AspireUtils.loadUrl(context, "https://www.exam-service.example/app-proxy/jsonrpc/user.info.get", valuePairs,
					"user.info.get", ysParser);
		} else {
			Validate.Toast(context, R.string.checkNetwork);
		}
	}

	/**
	 * 注册
	 * 
	 * @param context
	 * @param handler
	 * @param account
	 * @param encodePwd
	 * @param validateCode
	 * @param strength
	 */
	public void reg(Context context, Handler handler, String account,
			String encodePwd, String validateCode,
			String strength) {
		// Registers an account without a session. The password is sent exactly as given, so any
		// encoding of it must be done by the caller. The reply is read into a
		// RegisterPasswordInfo.
		if (NetworkManager.isNetworkAvailable(context) == true) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);
			// 请求参数
			HashMap<String, Object> valuePairs = new HashMap<String, Object>();
			valuePairs.put(AppConfig.appIdKey, AppConfig.clientPlatform);
			valuePairs.put(AppConfig.clientVersionKey,	AppConfig.clientVersion);
			valuePairs.put(AppConfig.channelKey, AppConfig.channelValue);

			// Account, password, validation code and strength are sent under their own AppConfig
			// keys.
			valuePairs.put(AppConfig.loginIdKey, account);
			valuePairs.put(AppConfig.passwordKey, encodePwd);
			valuePairs.put(AppConfig.validateCodeParamKey, validateCode);
			valuePairs.put(AppConfig.passwordStrengthKey,strength);
			
			YSParser registerParser = new YSParser(context, handler,new RegisterPasswordInfo());
			
			AspireUtils.loadUrl(context, "https://www.exam-service.example/app-proxy/jsonrpc/user.reg", valuePairs, "user.reg", registerParser);
		} else {
			Validate.Toast(context, R.string.checkNetwork);
		}
	}

	/**
	 * 修改昵称
	 * 
	 * @param context
	 * @param handler
	 * @param sessionId
	 */
	public void nicknameUpdate(Context context, Handler handler,
			String sessionId, String nickname) {
		// The reply is read into a RegisterCodeInfo, the same model type that passwordCheck uses.
		// The handler must cast msg.obj to that type, not to UserInfo.
		if (NetworkManager.isNetworkAvailable(context) == true) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);
			// 请求参数
			HashMap<String, Object> valuePairs = new HashMap<String, Object>();
			valuePairs.put(AppConfig.appIdKey, AppConfig.clientPlatform);
			valuePairs.put(AppConfig.clientVersionKey,
					AppConfig.clientVersion);
			valuePairs.put(AppConfig.channelKey, AppConfig.channelValue);
			valuePairs.put(AppConfig.sessionIdKey, sessionId);
			valuePairs.put(AppConfig.nicknameKey, nickname);
			// 解析后返回的结果
			YSParser ysParser = new YSParser(context, handler,
					new RegisterCodeInfo());
			// 获取Json数据
			AspireUtils.loadUrl(context, "https://www.exam-service.example/app-proxy/jsonrpc/user.nickname.update",
					valuePairs, "user.nickname.update", ysParser);
		} else {
			Validate.Toast(context, R.string.checkNetwork);
		}
	}

	/**
	 * 校验旧密码
	 * 
	 * @param context
	 * @param handler
	 * @param sessionId
	 */
	public void passwordCheck(Context context, Handler handler,
			String sessionId, String password) {
		// Sends the password under passwordKey, the same key that reg uses. The reply is read into
		// a RegisterCodeInfo.
		if (NetworkManager.isNetworkAvailable(context) == true) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);
			// 请求参数
			HashMap<String, Object> valuePairs = new HashMap<String, Object>();
			valuePairs.put(AppConfig.appIdKey, AppConfig.clientPlatform);
			valuePairs.put(AppConfig.clientVersionKey,
					AppConfig.clientVersion);
			valuePairs.put(AppConfig.channelKey, AppConfig.channelValue);
			valuePairs.put(AppConfig.sessionIdKey, sessionId);
			valuePairs.put(AppConfig.passwordKey, password);

			// 解析后返回的结果
			YSParser ysParser = new YSParser(context, handler,
					new RegisterCodeInfo());
			// 获取Json数据
			AspireUtils.loadUrl(context, "https://www.exam-service.example/app-proxy/jsonrpc/user.password.check", valuePairs,
					"user.password.check", ysParser);
		} else {
			Validate.Toast(context, R.string.checkNetwork);
		}
	}

	/**
	 * 修改密码
	 * 
	 * @param context
	 * @param handler
	 * @param sessionId
	 */
	public void passwordUpdate(Context context, Handler handler,
			String sessionId, String oldPassword, String password,
			String passwordStrength) {
		// Old and new passwords travel in one request under separate keys, along with the strength
		// of the new password. The reply is read into a PasswordChangeInfo.
		if (NetworkManager.isNetworkAvailable(context) == true) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);
			// 请求参数
			HashMap<String, Object> valuePairs = new HashMap<String, Object>();
			valuePairs.put(AppConfig.appIdKey, AppConfig.clientPlatform);
			valuePairs.put(AppConfig.clientVersionKey,
					AppConfig.clientVersion);
			valuePairs.put(AppConfig.channelKey, AppConfig.channelValue);
			valuePairs.put(AppConfig.sessionIdKey, sessionId);
			valuePairs.put(AppConfig.oldPasswordKey, oldPassword);
			valuePairs.put(AppConfig.newPasswordKey, password);
			valuePairs.put(AppConfig.passwordStrengthKey, passwordStrength);
			// 解析后返回的结果
			YSParser ysParser = new YSParser(context, handler,
					new PasswordChangeInfo());
			// 获取Json数据
			AspireUtils.loadUrl(context, "https://www.exam-service.example/app-proxy/jsonrpc/user.password.update",
					valuePairs, "user.password.update", ysParser);
		} else {
			Validate.Toast(context, R.string.checkNetwork);
		}

	}

}
