/*
 * Models an order with its items and payments, while the constants name the codes for payment
 * method and order state. The class keeps the base checkResult, so a reply with no error passes
 * even without a result.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单
 *
 */
public class OrderInfo extends ModelInfo implements Serializable {

    /**
     * These hold the strings that PayMent.paymentMethod may carry.
     */
    public static final String METHODE_ALIPAY = "z";
    public static final String METHOD_COUPON_PAY = "c";
    /**
     * State codes are case sensitive: paid is upper-case "P", and cancelled uses "c", the same
     * string as METHOD_COUPON_PAY. A state should therefore be compared only with the STATE_
     * constants.
     */
    public static final String STATE_NOPAID = "n";
    public static final String STATE_PAID = "P";
    public static final String STATE_CANCLE = "c";
    /**
     * 根节点
     */
    public Result result;

    /**
     * Result 详细看javabean的注解
     */
    public static class Result implements Serializable {

        /**
         * 订单ID
         */
        public String orderId;
        /**
         * amount and paidAmount are stored separately; nothing here computes one from the other or
         * from items.
         */
        public double amount;
        public double paidAmount;
        public long createTime;
        public double price;
        public double discountPrice;
        public String detail;
        public long updateTime;
        /**
         * 订单来源
         */
        public String orderFrom;
        // 商品
        public List<GoodsInfo.Item> items;
        /**
         * Each PayMent is Serializable, like Result and GoodsInfo.Item, so a whole order result
         * can be serialized with its items and payments.
         */
        public List<PayMent> paymentList;
        /**
         * 状态(c:取消/n:未支付/P:已支付)
         */
        public String state;
    }

    /**
     * PayMent 详细看javabean的注解
     */

    public static class PayMent implements Serializable {

        /**
         * 支付单ID
         */
        public String paymentId;
        /**
         * 订单ID
         */
        public String ordetId;
        /**
         * 用户ID
         */
        public long userId;
        /**
         * 支付方式 z:支付宝（未来可能其他支付方式）
         */
        public String paymentMethod;
        /**
         * 流水号
         */
        public String allocation;
        /**
         * 支付钱数
         */
        public Double amount;
        /**
         * 支付状态
         */
        public String state;

    }
}
