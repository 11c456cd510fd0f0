package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;

/*
 * 获取验证信息
 */
public class UserVerifyInfo extends ModelInfo implements Serializable {

	/** 根节点 */
	public Result result;

	/**
	 * Result 详细看javabean的注解
	 * */
	public static class Result {

		/**
		 * 邮箱认证状态(n-未认证/y-已认证)
		 */
		public String emailAuthState;
		/**
		 * 手机认证状态(n-未认证/y-已认证)
		 */
		public String mobileAuthState;
		/**
		 * 已验证手机 （脱敏显示）
		 */
		public String mobile;
		/**
		 * 已验证邮箱（脱敏显示）
		 */
		public String email;

	}

}
