/*
 * Study-card product response: a single Result gives the item's id, image, name, description, cert
 * id, price and discounted price.
 */
package com.zaltevel.accountant369.model;

import com.zaltevel.accountant369.ui.model.ModelInfo;

import java.io.Serializable;

public class StudyCardInfo extends ModelInfo implements Serializable{
	 public Result result;

    public static class Result {
        public String itemId ;
        public String  itemImage;//图片路径/id 
        public String itemName ;
        public String itemDesc;
        public int certId ;
        public double  price;
        public double  discountPrice;//折扣价格
	}
}
