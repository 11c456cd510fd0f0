/*
 * Carries a reply with a single boolean state.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;

public class ResultStateInfo extends ModelInfo implements Serializable {
	
	public Result result;
	
	public static class Result{
		public boolean state;
	}
	
	/**
	 * Does not read result.state, so a false state still passes; callers must check it themselves.
	 */
	public boolean checkResult() {
		
		if (error == null && result != null) {
			return true;
		} else {
			return false;
		}
	}

}
