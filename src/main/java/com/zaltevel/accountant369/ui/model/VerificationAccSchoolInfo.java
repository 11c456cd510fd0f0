/*
 * Checks an account against a school and returns the organ and class names when they exist.
 * checkResult needs a present result but ignores its state flag, so a false state still passes.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;

public class VerificationAccSchoolInfo extends  ModelInfo implements Serializable {

	 
	public Result result;

	public static class Result {

		/** 组织名称(不存在时不返回字段) */
		public String organName;
		/** 班级名称（不存在时不返回该字段） */
		public String className;
		/** 执行状态 */
		public boolean state;
	}
	
	@Override
	public boolean checkResult() {
		return (error == null && result != null);
	}

}
