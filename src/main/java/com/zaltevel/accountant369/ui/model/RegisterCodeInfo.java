/*
 * Reports sending a registration code. checkResult needs no error, a present result and a state of
 * true.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;

/*
 * 注册时发送验证码请求
 */
public class RegisterCodeInfo extends ModelInfo implements Serializable {

	/** 根节点 */
	public Result result;

	/**
	 * Result 详细看javabean的注解
	 * */
	public static class Result {

		/** 执行状态 */
		public boolean state;

	}

	@Override
	public boolean checkResult() {
		return (error == null && result != null && result.state);
	}

}
