/*
 * Base for response models carrying an optional server error, which processErrorCode turns into a
 * toast and a status code. Code 111 shows the session message, opens LoginActivity, finishes
 * activities through ManageActivity and returns -1. Every other code returns 0 after a toast built
 * from a string resource, fixed text, error.message or error.reason. A missing error shows the
 * caller's fallback text and returns -2.
 */
package com.zaltevel.accountant369.model;

import android.content.Context;
import android.content.Intent;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.framework.accutils.ToastUtils;
import com.zaltevel.accountant369.ui.login.LoginActivity;

import java.io.Serializable;

public class ErrorInfo implements Serializable {

	public static class Error {
		public String code;
		public String message;
		public String action;
		public String reason;
		public String sn;
	}

	public Error error;

	public int processErrorCode(Context context) {
		// The commontips string is the fallback, shown only when error is null.
		return processErrorCode(context, context.getResources().getString(R.string.commontips));
	}

	public int processErrorCode(Context context, String errMsg) {
		int result;
		/**
		 * 错误码:
		 * 	111 Session 失效.
		 * 	001 网络错误
		 */
		if (error != null) {
			// error.code must be non-null whenever error is set, since switching on a null String
			// throws NullPointerException.
			switch (error.code) {
			case "111":
				ToastUtils.show(context, context.getResources().getString(R.string.session_invalid));
				// The login screen is started before ManageActivity finishes all activities, and
				// this is the only case that returns -1.
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
				ManageActivity.getInstance().finishAll();
				result = -1;
				break;

			case "001":// 网络原因.
				ToastUtils.show(context, context.getResources().getString(R.string.network_error));
				result = 0;
				break;

			case "3304":
				ToastUtils.show(context, context.getResources().getString(R.string.login_name_exist));
				result = 0;
				break;

			case "3300":// 手机号格式不正确
				ToastUtils.show(context, "手机号码格式不正确");
				result = 0;
				break;

			case "2212":// 不存在该用户
				ToastUtils.show(context, "登录名不存在，请重新输入");
				result = 0;
				break;

			case "3303":
			case "3312":
			case "2264":
			case "2430":
			case "2218":
			case "2406":
			case "3313":
			case "2416":
			case "2122":
			case "2123":
			case "3306":
			case "2622":
			case "2263":
			case "2443":
			case "2619":
			case "2450":
				// These codes show the server's own message text unchanged.
				ToastUtils.show(context, error.message);
				result = 0;
				break;
				
			case "2452":
			case "2614":
				// These two codes show error.reason instead of the message.
				ToastUtils.show(context, error.reason);
				result = 0;
				break;
			
			case "2449":
				ToastUtils.show(context, context.getResources().getString(R.string.coupons_expired));
				result = 0;
				break;

			case "2119":// 短信发送失败
				ToastUtils.show(context, "短信发送失败");
				result = 0;
				break;

			case "2422":// 班级已存在。
				ToastUtils.show(context, "班级名字已存在");
				result = 0;
				break;

			case "2428":// 邀请码无效
				ToastUtils.show(context, "邀请码无效");
				result = 0;
				break;

			case "3328":
				ToastUtils.show(context, "改订单不存在");
				result = 0;
				break;
			case "3329":
				ToastUtils.show(context, "创建支付失败");
				result = 0;
				break;
			case "3330":
				ToastUtils.show(context, "刷新支付失败");
				result = 0;
				break;
			case "3331":
				ToastUtils.show(context, "支付宝交易失败");
				result = 0;
				break;
			case "3332":
				ToastUtils.show(context, "免费支付订单失败");
				result = 0;
				break;
			case "3333":
				ToastUtils.show(context, "支付宝交易验证失败");
				result = 0;
				break;
			case "3334":
				ToastUtils.show(context, "支付方式错误");
				result = 0;
				break;
			case "3335":
				ToastUtils.show(context, "订单已支付");
				result = 0;
				break;
			case "3336":
				ToastUtils.show(context, "商品已经有购买记录，不能重复购买");
				result = 0;
				break;
			case "3337":
				ToastUtils.show(context, "创建订单失败");
				result = 0;
				break;
			case "3348":// 手机号已被绑定，不能重复绑定
				ToastUtils.show(context, "手机号已被绑定，不能重复绑定");
				result = 0;
				break;
			case "3338":
				ToastUtils.show(context, "使用兑换码支付失败");
				result = 0;
				break;
			case "3339":
				ToastUtils.show(context, "该兑换码不存在");
				result = 0;
				break;
			case "2460":
				ToastUtils.show(context, "该兑换码已使用");
				result = 0;
				break;
			case "3340":
				ToastUtils.show(context, "兑换码没有商品");
				result = 0;
				break;
			case "3307":
				ToastUtils.show(context, "帐号不存在");
				result = 0;
				break;
			case "2448":// 优惠码已被使用
				ToastUtils.show(context, "优惠码已被使用");
				result = 0;
				break;
			case "2459":// 该优惠码类型不支持兑换
				ToastUtils.show(context, "该优惠码类型不支持兑换");
				result = 0;
				break;
			case "2457":// 该订单已选用现金支付方式，为了避免重复支付，不能再使用优惠券
				ToastUtils.show(context, "该订单已选用现金支付方式，为了避免重复支付，不能再使用优惠券");
				result = 0;
				break;
			case "2446":// 优惠码不存在
				ToastUtils.show(context, "优惠码不存在");
				result = 0;
				break;
			case "2451":// 该优惠码类型不支持支付
				ToastUtils.show(context, "该优惠码类型不支持支付");
				result = 0;
				break;
				
			// Codes not listed behave like the message group above: error.message is shown and 0
			// is returned.
			default:
				ToastUtils.show(context, error.message);
				result = 0;
				break;
			}

		} else {
			// -2 marks that no error object was present; errMsg is shown instead.
			ToastUtils.show(context, errMsg);
			result = -2;
		}

		return result;
	}

}
