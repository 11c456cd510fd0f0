/*
 * Serializable class record: id, name, invite code, creator id, linked subject ids and a student
 * count starting at 0.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;

public class ClassInfo implements Serializable {
	public String classId;
	public String className;
	public String inviteCode;// 邀请密码
	public long createUserId;
	public int[] subjectIds;
	public int studentSum = 0;
}
