/*
 * Wraps an avatar reply with a state flag. It extends ErrorInfo directly, so it declares jsonrpc
 * and id itself.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;

public class GetHeadPictureNameInfo extends ErrorInfo implements Serializable {
	public String jsonrpc;
	public String id;
	public Result result;

	public static class Result {
		public UserInfo.Avatar avatar;
		public boolean state;

	}

}
