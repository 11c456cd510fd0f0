package com.zaltevel.accountant369.model;

import java.io.Serializable;

public class EmailVerifyCodeInfo extends ErrorInfo implements Serializable {
	public String id; // 请求 ID
	public String jsonrpc; // json rpc 版本
	public static class Result {
		public boolean state; // 获取结果
	}//result:结果
	public Result result;
}
