/*
 * Carries the reply to a registration code request.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;

public class RegisterCodeInfo extends ModelInfo implements Serializable {
	
	public Result result;

	public static class Result {
		public boolean state;

	}

	/**
	 * Succeeds only when no error came back and result.state is true.
	 */
	public boolean checkResult() {

		if (error == null && result != null && result.state)
			return true;
		else
			return false;
	}

}
