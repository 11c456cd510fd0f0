/*
 * Carries a single goods item. Result adds nothing to GoodsInfo.Item, so its fields are exactly an
 * item's.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;

/*
 * 商品详情
 */
public class GoodInfo extends ModelInfo implements Serializable {

	/** 根节点 */
	public Result result;

	public static class Result extends GoodsInfo.Item {

	}

}
