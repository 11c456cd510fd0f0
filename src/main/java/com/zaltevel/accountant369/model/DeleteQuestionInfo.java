package com.zaltevel.accountant369.model;

import java.io.Serializable;

public class DeleteQuestionInfo extends ErrorInfo implements Serializable {
	public static class Result {
		public int count; // 删除的数据总数
	}

	public String id; //请求 ID
	public String jsonrpc; //json rpc 版本
	public Result result; //结果
}
