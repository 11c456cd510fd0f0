/*
 * Carries a list of adverts with a total; each advert gives its type, area, link and image url.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;
import java.util.List;

/**
 * 广告model
 */
public class ResultAdvertInfo extends ModelInfo implements Serializable{
	

	public Result result;
	
	public static class Result{
		public int total;
		public List<AdvertInfo> list;
	}
	
	public static class AdvertInfo{
		public int type;//	0 ：图片广告， 1：链接
		public int adArea;//	广告区块	
		public String linkUrl;//	url地址，广告资源链接	
		public String imgUrl;//	图片广告资源url地址	
	}
}
