/*
 * One purchasable item with prices, level, texts, image fields and validTime; every field is a
 * String or primitive, so default serialization covers all of it.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;

public  class ShopInfo implements Serializable{
	public String itemId; //商品iD
	public double discountPrice;    //优惠价
	public int level;            //商品等级
	public double price;        //商品原价
    public String itemDesc;            //商品介绍
    public String linkUrl;            //商品链接
    public String itemImage;         //商品图片id
    public String itemName;           //商品名称
    public String itemImageUrlPrefix; //商品图片链接前缀
    public long validTime;
}
