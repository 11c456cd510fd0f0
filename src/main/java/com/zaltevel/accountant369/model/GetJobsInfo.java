/*
 * Holds the student job list reply: Result pairs overall answer statistics with one entry per job.
 * Like ExamChaptersInfo, it extends ErrorInfo directly, declares id and jsonrpc itself, and adds
 * no checkResult.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetJobsInfo extends ErrorInfo implements Serializable{

	public String id;
	public String jsonrpc;
	public Result result;
	
	public static class Result{
		public UserExamStatistics userExamStatistics;
		public List<MainStudentPageInfo> list;
	}
	
	public static class UserExamStatistics{
		public int jobSum; //作业总量
		public int finishSum; //完成量
		public int answerSum; //应答题量
		public int questionSum; //已答题量
	}
	
	public static class MainStudentPageInfo{
		
		public String jobId;					// 作业ID
		public String jobName;					// 作业名称
		public int subjectId;					// 科目ID
		public int questionCount;				// 答题量
		public int doneQuestionCount;			// 做过题量
		public double rightPercent;				// 做对比例
		public String startTime;					// 开始时间
		public String endTime;						// 结束时间
		public String publishTime;							// 发布时间
		/**
		 * Starts as g and keeps that value unless it is overwritten.
		 */
		public String useFor = "g";							// 用途（g：综合 a：练习 m：考核）
		public String operState;					// 操作状态(y：操作后 n：操作前)
		/**
		 * Raw list with no element type, so readers must cast each element themselves.
		 */
		public ArrayList questionTypes;
	}
	
}
