/*
 * Carries a JSON-RPC reply with one string field, delState, and no checkResult of its own.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;

public class GetQuesStateInfo extends ErrorInfo implements Serializable{

	public String id;
	public String jsonrpc;
	public Result result;
	
	public static class Result{
		public String delState;
	}
}
