/*
 * Carries a purchasable item: id, name, description, image with its url prefix, full and discount
 * price, link and a long validTime.
 */
package com.zaltevel.accountant369.model;

import com.zaltevel.accountant369.ui.model.ModelInfo;

import java.io.Serializable;

public class ResultPurchaseInfo extends ModelInfo implements Serializable{

	public Result result;
	
	public static class Result implements Serializable{

		public String itemId;
		public String itemName;
		public String itemDesc;
		public String itemImage;
		public String itemImageUrlPrefix;
		public double price;
		public double discountPrice;
		public String linkUrl; 
		public long validTime;
	}
}
