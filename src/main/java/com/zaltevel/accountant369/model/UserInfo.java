/*
 * Login response: result carries contact details, access token, session id, user id, social
 * nicknames, user type, cert id and profile data, with the avatar nested as Avatar and then an
 * AvatarMap of image sizes. checkResult accepts it only when the inherited error is null and
 * result is set.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;

/**
 * 登录接口获取数据类
 */
public class UserInfo extends ModelInfo implements Serializable {
	public Result result;
	public static class Result {

		public String email;
		public String accessToken; // 访问token用来传参
		public String nickname; // 用户名

		public String mobile;
		public Avatar avatar; // 头像{1:{"x":0,"y":0,"width":150,"height":150}}
		/**
		 * Boxed Long, so it can be null, and unboxing it into a long then throws.
		 */
		public Long userId;
		public String sessionId; // 获得的session
		public String weixinNickName; // 微信名称
		public String qqNickname; // qq名称
		public String userType; // 用户类型
		public int certId; // 学习考证类型
		public String sex; //用户性别
		public String birthday; //用户生日
		public String openId;
	}

	public static class Avatar {
		public String url; // 用户头像
		public AvatarMap avatarMap; // 头像{1:{"x":0,"y":0,"width":150,"height":150}}
	}

	public static class AvatarMap {
		public String small; // 小头像地址
		public String middle; // 稍大头像地址
		public String big; // 更大头像地址 (最大200*200，依据实际情况)
		public String source; // 原图地址
	}

	public static class LoginIds {
		public String m;
		public String n;
	}

	@Override
	public boolean checkResult() {
		return (error == null && result != null);
	}

	@Override
	public String toString() {
		return "LoginBean [id=" + id + "" + jsonrpc + ", result=" + result
				+ ", error=" + error + "]";
	}
}
