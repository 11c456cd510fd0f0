/*
 * Carries a password change reply; checkResult is inherited, so it ignores result.flag.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;

public class PasswordChangeInfo extends ModelInfo implements Serializable{
	
	public Result result; 
	
	public static class Result{
		public boolean flag;
	}
}
