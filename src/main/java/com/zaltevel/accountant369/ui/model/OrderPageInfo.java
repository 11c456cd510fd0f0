/*
 * Pages orders: Result.list reuses OrderInfo.Result for each order. total is kept apart from the
 * list's size.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单分页对象
 *
 */
public class OrderPageInfo extends ModelInfo implements Serializable {

	/**
	 * 根节点
	 */
	public Result result;

	/**
	 * Result 详细看javabean的注解
	 */
	public static class Result {

		/**
		 * 总数
		 */
		public int total;
		public List<OrderInfo.Result> list;
		

	}
}
