/*
 * Carries the user's type code and the organs the user belongs to.
 */
package com.zaltevel.accountant369.model;

import com.zaltevel.accountant369.ui.model.ModelInfo;

import java.io.Serializable;
import java.util.List;

public class ResultOrganInfo extends ModelInfo implements Serializable {

	public Result result;

	public static class Result implements Serializable {
		public String userType;// 用户类型(0：个人 1：教师 2：学生 3：管理员)
		public List<OrganInfo> organs;
	}

	/**
	 * Passes when no error came back and result exists; organs may still be null.
	 */
	public boolean checkResult() {

		if (error == null && result != null) {
			return true;
		} else {
			return false;
		}

	}
}
