/*
 * Class-account lookup response: result gives a boolean state with the organ and class names, and
 * checkResult requires no error and a non-null result.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;

/**
 * 按公司+className查询班级帐号数据类
 */
public class VerificationAccSchoolInfo extends ModelInfo implements Serializable {

	public Result result;

	public static class Result {
		public boolean state;
		public String organName;
		public String className;
	}

	@Override
	public boolean checkResult() {
		return (error == null && result != null);
	}
}
