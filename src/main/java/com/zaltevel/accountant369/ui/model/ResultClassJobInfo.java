/*
 * Lists class jobs as JobInfo entries with a total. It relies on the base checkResult, which does
 * not check whether result is present.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;
import java.util.List;

/**
 * 获取班级任务列表返回对象
 * 
 */
public class ResultClassJobInfo extends ModelInfo implements Serializable {

	/** 根节点 */
	public Result result;

	/**
	 * Result 详细看javabean的注解
	 * */
	public static class Result {

		/** 任务列表 */
		public List<JobInfo> list;
		public int total;

	}

}
