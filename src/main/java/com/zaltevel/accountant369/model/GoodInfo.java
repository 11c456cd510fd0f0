/*
 * Carries a single goods item; its Result adds nothing to GoodsInfo.Item.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;

public class GoodInfo extends ModelInfo implements Serializable {

	public Result result;

	public static class Result extends GoodsInfo.Item {

	}

	
}
