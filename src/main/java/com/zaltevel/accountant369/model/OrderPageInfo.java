/*
 * Holds one page of orders: the overall entry count plus this page's list of OrderInfo.Result
 * entries.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;
import java.util.List;

public class OrderPageInfo extends ModelInfo implements Serializable {

	public Result result;

	public static class Result {
		public int total; // 总条目
		public List<OrderInfo.Result> list; // 订单列表

	}
}
