package com.zaltevel.accountant369.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class NewsPageInfo extends ModelInfo implements Serializable{

	public Result result;

	public static class Result {
		public int total;
		public List<PageList> list;
	}

	public static class PageList {
		public String newsId;
		public String title; // 标题
		public String content; // 内容
		public String organId; // 机构ID
		public String classesId; // 班级ID（为空对全员发送）
		public String type; // 信息种类（n 新闻 m通知）
		public int clickNum; // 阅读数量
		/**
		 * A Date, unlike the string or long times elsewhere, so the JSON reader must convert it.
		 */
		public Date createTime;
		public String state; // 状态（c 撤回 n 初始）
	}

}
