/*
 * Carries a boolean state in result. The base checkResult passes on no error, whatever the flag
 * says.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;

public class StateInfo extends ModelInfo implements Serializable {

	/*
	 * result -[boolean]						-成功state、失败00x0201（参数错误）
	 */
	public Result result;

	public static class Result {

		/** 是否成功(true-成功/false-失败) */
		public boolean state;
	}

}
