package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;
import java.util.List;

public class QuestionTotalInfo extends ModelInfo implements Serializable {
	/*
	 * id -Object json-rpc标识ID jsonrpc -String -json-rpc 版本标识 result -result
	 * 题型统计结果
	 */
	public Result result;

	/**
	 * One Item per question type, each with its own total.
	 */
	public static class Result implements Serializable {
		public List<Item> list;
	}

	public static class Item implements Serializable {
		public String questionType;
		public int total;
	}

}
