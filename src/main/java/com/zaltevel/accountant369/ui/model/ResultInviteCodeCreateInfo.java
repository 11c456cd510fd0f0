/*
 * Carries the generated class invitation code as one string in result.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;

/*
 * 生成班级邀请码
 */
public class ResultInviteCodeCreateInfo extends ModelInfo implements Serializable {

	public Result result;

	public static class Result {
		public String inviteCode;
	}

}
