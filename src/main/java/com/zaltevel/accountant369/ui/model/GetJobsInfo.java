/*
 * Models a job-list reply. Result holds the job entries and overall exam statistics. The class
 * extends ErrorInfo directly, so jsonrpc and id are declared here.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetJobsInfo extends ErrorInfo implements Serializable {
	public String jsonrpc;
	public String id;
	public Result result;

	public static class Result {
		public List<MainStudentPageInfo> list; // 任务列表
		public UserExamStatistics userExamStatistics;

	}
	
	/**
	 * These are aggregate counts for the user; nothing here computes them from list.
	 */
	public static class UserExamStatistics{
		public int jobSum;
		public int questionSum;
		public int finishSum;
		public int answerSum;
	}
	
	public static class MainStudentPageInfo {
		public String jobId; // 任务ID
		public String jobName; // 任务名称
		public int subjectId; // 科目ID
		public String startTime; // 开始时间
		public String endTime; // 结束时间
		public String operState; // 我的状态(y-已完成 n-未完成)
		public int questionCount; // 试题数量
		public String publishTime; // 发布时间
		public int doneQuestionCount;// 已做试题数目
		public double rightPercent;
		/**
		 * Starts as "g".
		 */
		public String useFor = "g";
		/**
		 * Raw ArrayList with no element type, so each entry must be cast when read.
		 */
		public ArrayList questionTypes;
	}

}
