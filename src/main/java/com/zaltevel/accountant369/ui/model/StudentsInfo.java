/*
 * Describes one student's progress on a job. Because it extends ErrorInfo, each entry also carries
 * an error slot.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;

public class StudentsInfo extends ErrorInfo implements Serializable {

	public String studentId; 		// 学生ID
	public String studentUserId;
	public String studentNo; 		// 学生学号
	public String studentName; 		// 学生用户名
	public String finishState; 		// 完成状态(n:未完成/y:已完成)
	public String submitState; 		// 提交状态:或者叫是否及格(n:未提交/y:已提交)
	public String submitTime; 		// 完成时间
	public double score; 			// 得分
	/**
	 * total is a float while score is a double, so any arithmetic mixing the two widens total to
	 * double.
	 */
	public float total; 			// 任务总分
	public long answerDuration; 	// 答题用时
	/**
	 * isFinish sits beside the finishState string; nothing here keeps the two in step.
	 */
	public boolean isFinish;
}
