/*
 * Describes one order with its items and payments, and names the state and payment method codes
 * used to read them.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;
import java.util.List;

public class OrderInfo extends ModelInfo implements Serializable {

	public static final String STATE_NOPAID="n";
	/**
	 * Uppercase, unlike the other codes, so string comparisons against it must match case exactly.
	 */
	public static final String STATE_PAID="P";
	public static final String STATE_CANCLE="c";
	/**
	 * Shares the value c with STATE_CANCLE, so the two are told apart only by which field is
	 * compared.
	 */
	public static final String METHOD_COUPON_PAY="c";
	public static final String METHODE_ALIPAY="z";
	
	public Result result;

	public static class Result implements Serializable {
		public double amount;
		public long createTime;
		public String detail;
		public double discountPrice;
		public String orderFrom;
		public String orderId;
		public List<GoodsInfo.Item> items;
		public double paidAmount;
		public List<PayMent> paymentList;
		public double price;
		public String state;
		public long updateTime;
	}
	
	public static class PayMent implements Serializable {
		public Double amount;
		public String ordetId;
		public String paymentId;
		public String paymentMethod;
		public String state;
		public long userId;
		public String allocation;
	}

}
