/*
 * Reports a password change through result.flag. Since checkResult is inherited, a false flag
 * still passes it.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;

public class PasswordChangeInfo extends ModelInfo implements Serializable {
	public Result result;

	public static class Result {

		/** 是否成功(true-成功/false-失败) */
		public boolean flag;

	}

}
