/*
 * Shopping-cart response: result holds a total and a list of ShoppingCart entries, each with item
 * identity, image fields, prices, discount, sum, purchase flag, detail and item type.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartInfo extends ModelInfo implements Serializable{
	 public Result result;

    public static class Result {
        /**
         * Kept apart from list; nothing here ties it to the list's size.
         */
        public int total;
        public List<ShoppingCart> list;
    }
    public static class ShoppingCart {
    	public String shoppingId ;
    	public String itemName ;
    	public String itemImage ;//图片路径/id 
    	public String itemId ;
    	public double price ;
    	public double  discount ;//折扣
    	public Integer sum ;
    	public double discountPrice;
    	public int purchasedFlag; // 1 已购买
    	public String itemImageUrlPrefix;
    	public String detail;
    	public String itemType;
    }
}
