package com.zaltevel.accountant369.ui.model;

import com.google.gson.stream.JsonReader;
import com.zaltevel.accountant369.framework.util.json.stream.JsonStreamReader;

import java.io.Serializable;
import java.io.StringReader;
import java.util.List;

import org.json.JSONObject;

/*
 * 商城首页服务列表
 */
public class GoodsInfo extends ModelInfo implements Serializable {

	/** 根节点 */
	public Result result;

	/**
	 * 
	 * 解析图文混排详情字段
	 * 
	 * @param json 详情json串
	 * @return 解析失败时返回null
	 */
	public static Detail parseDetail(String json) {

		// Any exception from the stream reader yields null, never a partly filled Detail.
		Detail detail;
		StringReader stringreader = new StringReader(json);
		JsonReader reader = new JsonReader(stringreader);
		JsonStreamReader streamreader = new JsonStreamReader(reader);
		detail = new Detail();
		try {
			streamreader.read(detail);
		} catch (Exception e) {
			detail = null;
		}
		return detail;
	}

	/**
	 * 获取图文混排中的图片名称
	 * 
	 * @param json 去掉首尾字符后为json对象的字符串
	 * @param elementName 字段名
	 * @return 出错时返回null
	 */
	public static String getImageUrl(String json, String elementName) {
		try {
			// Strips exactly one character at each end, so "[{\"a\":1}]" becomes "{\"a\":1}".
			// Null, input shorter than two characters, invalid JSON or a missing key all end in
			// null.
			JSONObject jsonObject = new JSONObject(json.substring(1,
					json.length() - 1));
			return jsonObject.getString(elementName);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Detail 详细看javabean的注解
	 * */
	public static class Detail {

		/** 授权名称 */
		public List<Author> authors;
		/** 试卷对应的科目 */
		public int[] subjectIds;
		/** 商品内容列表 */
		public String[] goodsList;
		/** 商品详情图文混排 */
		public String itemDesc;

	}

	/**
	 * Authors 详细看javabean的注解
	 * */
	public static class Author {

		/** 授权用户名称 */
		public String authorName;
		/** 授权用户ID */
		public int authorUserId;

	}

	/**
	 * Item 详细看javabean的注解
	 * */
	public static class Item implements Serializable {

		/** 商品ID */
		public String itemId;
		/** 商品类型（商城分类） */
		public String itemType;
		/** 商品名称 */
		public String itemName;
		/** 商品价格 */
		public double price;
		/** 商品折扣 */
		public double discountPrice;
		/** 是否已购买 */
		public int purchasedFlag;
		/** 浏览次数 */
		public int likeSum;
		/** 销售次数 */
		public int saleSum;
		/** 商品详情(json串) */
		public String detail;
		/** 商品简要图片 */
		public String itemImage;
		/** 商品图片站点域名 */
		public String itemImageUrlPrefix;
		/** 创建时间 */
		public long createTime;
		/** 更新时间 */
		public long updateTime;
		/** 状态(n:可用/u:不可用) */
		public String state;

	}

	/**
	 * Result 详细看javabean的注解
	 * */
	public static class Result {

		/** 商品列表 */
		public List<Item> list;
		/**
		 * Full count from the server, which can exceed the size of list.
		 */
		public int total;

	}

}
