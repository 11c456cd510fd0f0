/*
 * Reports joining a school with a state flag and a user type. It extends ErrorInfo directly, so it
 * declares jsonrpc and id itself.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;

public class VerificationJoinSchoolInfo extends ErrorInfo implements Serializable {
	public String jsonrpc;
	public String id;
	public Result result;

	public static class Result {
		
		public boolean state;
		public String userType;

	}

}
