package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;

/**
 * A plain entry that does not extend ModelInfo; it appears as a list element in
 * ResultClassJobInfo.
 */
public class JobInfo implements Serializable {

	public String jobId; // 任务id
	public String jobName; // 任务名称
	public String createUserId; // 创建用户id
	public String createMemberName; // 创建用户名称
	public String organId; // 中心id
	public String classId; // 参与班级id
	/**
	 * startTime, endTime, createTime and serverTime are numeric here, unlike the string times in
	 * HistoryInfo.
	 */
	public long startTime; // 开始时间
	public long endTime; // 结束时间
	public String assignType; // 分配类型(v:虚拟组/c:现有班级/n:无)
	public int finishSum; // 完成情况
	public int studentSum; // 总数
	public String className; // 参与班级名称
	public String paperId; // 试卷ID
	public int subjectId; // 科目ID
	public String state; // 任务状态(n:已创建/p:已下发/c:已完成)
	public long createTime; // 服务 器创建时间
	public long serverTime; 		// 服务器当前时间
	/**
	 * Defaults to "g" when the key is absent.
	 */
	public String useFor="g";
	

}
