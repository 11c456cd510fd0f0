/*
 * Lists carousel adverts, each holding an image address and a jump address as plain strings, plus
 * a total that is kept apart from the list. The inherited checkResult passes when no error is set,
 * even if result is null.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商城轮转广告列表
 * 
 */
public class ResultAdvertInfo extends ModelInfo implements Serializable {

	/** 根节点 */
	public Result result;

	/**
	 * Result 详细看javabean的注解
	 * */
	public static class Result {

		/** 广告列表 */
		public List<AdvertInfo> list;
		public int total;

	}

	/**
	 * AdvertInfo 详细看javabean的注解
	 * */
	public static class AdvertInfo {
		public String imgUrl; 	// 图片下载地址
		public String linkUrl; 	// 跳转地址

	}

}
