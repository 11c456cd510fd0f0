package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;

/*
 * 立即注册
 */
public class RegisterInfo extends ModelInfo implements Serializable {

	/** 根节点 */
	public Result result;

	/**
	 * Result 详细看javabean的注解
	 * */
	public static class Result {

		/** 执行状态 */
		public boolean state;
		/** 注册状态(n-新用户注册 y-已注册) */
		public String regState;
		/** 验证码 */
		public String validateCode;

	}

	@Override
	public String toString() {
		return ", error=" + error + ", validateCode="
				+ ", id=" + id
				+ "]";
	}

	@Override
	public boolean checkResult() {
		// Valid requires no error, a present result and state true.
		boolean valid = (error == null && result != null && result.state);
		// When result is present but invalid, regState may be null here. An
		// already-registered answer is turned into error code "3304", which replaces any earlier
		// error.
		if (!valid && result != null && "y".equals(result.regState)) {
			// 已注册
			error = new Error();
			error.code = "3304";
		}
		return valid;
	}

}
