/*
 * Describes one job assigned to a class: its paper, timing fields, creator, organ, publish state
 * and completion counts. It is a plain Serializable bean with no error envelope.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;

public class JobInfo implements Serializable{
	
	public String classId;
	public String className;
	public String jobId;
	public String jobName;
	public String paperId;
	public long createTime;
	public long startTime;
	public long endTime;
	public long serverTime;
	public String createUserId;
	public String createMemberName;
	public int subjectId;
	public String organId;
	public String state; // 发布状态（y：未发布 c：已发布）
	public int studentSum; // 发送人数
	public int finishSum; // 完成人数
	public String assignType; // 类型（1：自动 2：人工 3：随机抽查）
	public String useFor = "g";// 用途（g：综合 a:练习 m:考核）

}
