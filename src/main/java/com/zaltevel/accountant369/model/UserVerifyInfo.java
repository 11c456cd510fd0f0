/*
 * Verification status response: result gives the mobile and email, each with an auth state kept as
 * a string code, so compare with equals.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;

public class UserVerifyInfo extends ModelInfo implements Serializable{
	public Result result;
	public static class Result {
	    public String mobileAuthState; //手机验证状态（00-待验证,01-已验证)
	    public String mobile; // 手机号
	    public String emailAuthState; //邮箱验证状态（00-待验证,01-已验证)
	    public String email;  //邮箱
	}
}
