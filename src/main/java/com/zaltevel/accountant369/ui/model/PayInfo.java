/*
 * Holds the reply to order creation as a single string in result.
 */
package com.zaltevel.accountant369.ui.model;

/*
 * 生成订单
 */
public class PayInfo extends ModelInfo {

	public String result;

}
