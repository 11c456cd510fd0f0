/*
 * Holds the school news home feed as a bare list of entries. The class extends ErrorInfo directly
 * and declares no jsonrpc or id fields.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class SchoolInformationInfo extends ErrorInfo implements Serializable {
	// 校园资讯：首页

	private static final String TAG = "SchoolInformation";
	public List<Result> result;

	public static class Result {
		public String newId;
		public String classesId;
		public String organId;
		public String createUserId;
		public String title;
		public Date createTime;
		public String content;
		/**
		 * clickNum is a boxed Integer, so it is null rather than 0 when the reply omits it.
		 */
		public Integer clickNum;
		public String state;
		public String type;
		public String sourceType;
		public String sourceUrl;
		public String sourceName; // 来源名称
	}
}
