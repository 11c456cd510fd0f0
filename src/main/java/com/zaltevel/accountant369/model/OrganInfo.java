/*
 * Describes one organ the user belongs to: member number and name, role ids, type, default flag
 * and its classes.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;
import java.util.List;

public class OrganInfo implements Serializable {

	public int[] roleIds;
	public String organId; // 机构ID
	public String memberNo;
	public String memberName;
	public String type; // 机构类型(g：高校 s：中学)
	public String name; // 机构名称
	public int isDefault; // 是否默认机构
	public List<Classes> classList; // 班级列表

	public static class Classes implements Serializable {
		public String classId;
		public String className;
	}

}
