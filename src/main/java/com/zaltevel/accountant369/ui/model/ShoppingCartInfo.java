/*
 * Lists shopping cart entries, each with its price, discount, image parts and quantity, together
 * with a total.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;
import java.util.List;

/*
 * 获取购物车
 */
public class ShoppingCartInfo extends ModelInfo implements Serializable {

	public Result result;

	public static class Result {
		public List<ShoppingCart> list;
		public int total;
	}

	public static class ShoppingCart {
		public String shoppingId;
		public String itemId;
		public double discount;
		public double price;
		public double discountPrice;
		public String itemImage;
		public String detail;
		public String itemName;
		public int purchasedFlag;
		public String itemType;
		public String itemImageUrlPrefix;
		/**
		 * sum is a boxed Integer and is null when missing, so unboxing it directly would throw.
		 */
		public Integer sum;
	}

}
