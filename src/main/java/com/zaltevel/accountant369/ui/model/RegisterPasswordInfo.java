/*
 * Maps the reply to a password-registration call. The envelope carries id, jsonrpc and result
 * alongside the inherited error. The nested Result holds the new account's ids, type fields,
 * nickname, avatar, login ids and session id.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;

public class RegisterPasswordInfo  extends ModelInfo implements Serializable {
	public String id;
	public String jsonrpc;
	public Result result;

	public static class Result {
		public boolean success;
		public String userId;
		public String regType;
		public String userType;
		public String nickname;
		public UserInfo.Avatar avatar;
		public LoginIds loginIds;
		public String sessionId;		
		
	}
	// Field names match the JSON keys of the response
	public static class LoginIds {
		public String m;
		public String n;
	}
	
	
	@Override
	public String toString() {
		return "RegisterPassword " + ", error=" +error+ ", id="
				+id+ ", jsonrpc="+jsonrpc+", result="
				+result+"]";
	}
}
