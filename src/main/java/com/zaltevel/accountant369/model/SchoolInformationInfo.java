/*
 * Response listing school news items in result, each with title, content, source details, owning
 * organ and class, creation time and click count.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class SchoolInformationInfo  extends ErrorInfo implements Serializable {
	private static final String TAG = "SchoolInformation";
	public List<Result> result;

	public static class Result {
		public String newId;
		public String title;
		public String content;
		public String sourceType;
		public String sourceName;
		public String sourceUrl;
		public String state; // 类型，0新增
		public String createUserId;
		public String organId;
		public String classesId;
		public String type; // 班级或首页 01 班级，00 学校首页
		public Date createTime;
		/**
		 * Boxed, so it is null when no count was set, and unboxing it then throws.
		 */
		public Integer clickNum;
	}
}
