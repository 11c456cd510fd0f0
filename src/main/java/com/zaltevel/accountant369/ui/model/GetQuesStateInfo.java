/*
 * Carries a delete-state string in result. Because it extends ErrorInfo directly, it declares
 * jsonrpc and id itself.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;

public class GetQuesStateInfo extends ErrorInfo implements Serializable {
	public String jsonrpc;
	public String id;
	public Result result;

	public static class Result {
		public String delState;
	}

}
