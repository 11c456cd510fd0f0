/*
 * Carries the registration reply.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;

public class RegisterInfo extends ModelInfo implements Serializable {
	
	public Result result;

	public static class Result {
		public boolean state;
		public String regState;

	}

	/**
	 * On failure, a regState of y replaces any existing error with code 3304. For example, state
	 * false with regState y returns false and leaves error.code set to 3304.
	 */
	public boolean checkResult() {

		if (error == null && result != null && result.state) {
			return true;
		} else {
			if (result != null && "y".equals(result.regState)) {
				error = new Error();
				error.code = "3304";
			}
			return false;
		}
	}

	@Override
	public String toString() {
		return ", error=" + error + ", validateCode=" + ", id=" + id + "]";
	}
}
