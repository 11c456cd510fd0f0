/*
 * Models a paged news list. createTime is a Date, so the reply's value has to be turned into one
 * while parsing.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class NewsPageInfo extends ModelInfo implements Serializable {

	
	public Result result;

	public static class Result {

		/** 消息对象 */

		public List<PageList> list;
		/**
		 * total is kept apart from the list, and nothing here checks it against the list's size.
		 */
		public int total;
	}

	public static class PageList {

		/** 消息对象 */
		public String newsId;
		public String content;
		public Date createTime;
		public String title;
		public String state;
		public String type;
		public String organId;
		public String classesId;
		public int clickNum;
	}

}
