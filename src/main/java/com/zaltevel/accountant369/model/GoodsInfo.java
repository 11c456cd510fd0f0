/*
 * Models a paged goods list plus two static helpers that read an item's detail string: one fills a
 * Detail bean, the other pulls out one string field. Both turn an exception inside their try block
 * into a null result.
 */
package com.zaltevel.accountant369.model;

import com.zaltevel.accountant369.framework.util.json.stream.JsonReader;
import com.zaltevel.accountant369.framework.util.json.stream.JsonBeanReader;

import java.io.Serializable;
import java.io.StringReader;
import java.util.List;

import org.json.JSONObject;

public class GoodsInfo extends ModelInfo implements Serializable {

	public Result result;

	public static class Result {
		public int total;
		public List<Item> list;
	}

	/**商品详细*/
	public static Detail parseDetail(String detail) {
		// Built outside the try, so a null detail throws NullPointerException to the caller
		// instead of yielding null.
		StringReader reader = new StringReader(detail);
		JsonReader jsonReader = new JsonReader(reader);
		JsonBeanReader bReader = new JsonBeanReader(jsonReader);
		Detail detailJ = new Detail();
		try {
			bReader.readBean(detailJ);
		} catch (Exception e) {
			detailJ = null;
		}
		return detailJ;
	}

	public static String getImageUrl(String detail, String str) {
		String imgUrl = null;
		try {
			// Drops the first and last character before parsing, so a detail like [{"img":"a"}]
			// becomes {"img":"a"}. A missing key, a null or too-short detail, or bad JSON all end
			// in the catch and return null.
			JSONObject json = new JSONObject(detail.substring(1, detail.length() - 1));
			imgUrl = json.getString(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imgUrl;
	}

	public static class Item implements Serializable {
		public String itemId;
		public String itemType;
		public String itemName;
		public String itemImage;
		public String itemImageUrlPrefix;
		public String detail;
		public double price;
		public double discountPrice;
		public String state;
		public long createTime;
		public long updateTime;
		public int likeSum;
		public int saleSum;
		public int purchasedFlag; // 是否购买 1 ：已购买
	}

	public static class Author {
		public int authorUserId;
		public String authorName;
	}

	public static class Detail {
		public List<Author> authors;
		public String[] goodsList;
		public int[] subjectIds;
		public String itemDesc;
	}

}
