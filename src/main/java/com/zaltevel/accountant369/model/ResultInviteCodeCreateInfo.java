/*
 * Carries a reply holding one invite code string.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;

public class ResultInviteCodeCreateInfo extends ModelInfo implements Serializable{
	
	public Result result;
	
	public static class Result{
		public String inviteCode;
	}
}
